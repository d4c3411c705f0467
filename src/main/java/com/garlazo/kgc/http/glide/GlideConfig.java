package com.garlazo.kgc.http.glide;

import android.content.Context;

import com.garlazo.kgc.R;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.http.EasyConfig;

import java.io.File;
import java.io.InputStream;

import lib.app.core.http.glide.OkHttpLoader;

/**
 *    desc   : Glide 配置类
 */
@GlideModule
public final class GlideConfig extends AppGlideModule {

    /** 磁盘缓存大小 500M */
    private static final int DISK_CACHE_SIZE_BYTES = 500 * 1024 * 1024;

    /**
     * 配置 Glide 选项
     */
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // 将缓存位置设置到应用的专用目录中
        File cacheDir = new File(context.getCacheDir(), "glide");
        // 如果此目录被文件占用，那么就删除它
        if (cacheDir.exists() && cacheDir.isFile()) {
            // A plain file named "glide" would block the directory, so it is removed first; the
            // return value is ignored, so a failed delete surfaces later as a disk cache error.
            cacheDir.delete();
        }
        // 如果此目录不存在，就创建它
        if (!cacheDir.exists()) {
            // Creation failure is not checked here; the disk cache factory below still points at
            // this path.
            cacheDir.mkdirs();
        }

        // 设置硬盘缓存路径和磁盘缓存最大值
        builder.setDiskCache(() -> DiskLruCacheWrapper.create(cacheDir, DISK_CACHE_SIZE_BYTES));

        // 内存优化设置
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
        // These are the sizes Glide would pick for this device and screen; they are used as they
        // are.
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();
        // 设置自己的内存大小
        builder.setMemoryCache(new LruResourceCache(defaultMemoryCacheSize));
        // Both the memory cache and the bitmap pool are set to the calculated default, so peak
        // heap use stays within the budget Glide computes for this device.
        builder.setBitmapPool(new LruBitmapPool(defaultBitmapPoolSize));

        // 设置全局默认请求参数
        builder.setDefaultRequestOptions(new RequestOptions()
                .placeholder(R.drawable.image_loading_ic) // 占位图
                .error(R.drawable.image_error_ic)); // 异常占位图
    }

    /**
     * Routes every GlideUrl load through the shared EasyHttp OkHttp client, so image requests pick
     * up whatever that client is configured with.
     */
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // 替换 Glide 原有的 HttpUrlConnection 为 OkHttp 加载
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpLoader.Factory(EasyConfig.getInstance().getClient()));
    }

    /**
     * Returning false means only this annotated module is applied; modules declared in the
     * manifest are skipped.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        // 不解析 AndroidManifest.xml 中自定义的模块
        return false;
    }
}
