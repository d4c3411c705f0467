/*
 * Glide bitmap transformation that center-crops the image to the requested size, shrinks it by the
 * sampling factor and blurs it with the given radius. transform crops first. blur then draws the
 * crop scaled down into a pooled bitmap and blurs that with RSBlur, falling back to FastBlur when
 * RenderScript throws RSRuntimeException.
 */
package app.home.widget.blur;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.renderscript.RSRuntimeException;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import jp.wasabeef.glide.transformations.internal.FastBlur;

import java.security.MessageDigest;

/**
 * Desc 图片高斯模糊
 */
public class BlurTransformation extends BitmapTransformation {
    /**
     * Blur radius, handed unchanged to both RSBlur and FastBlur.
     */
    private int radius;
    /**
     * Downscale divisor; it must not be zero, because blur divides the width and height by it.
     */
    private int sampling;
    private Context context;

    public BlurTransformation(Context context, int radius, int sampling) {
        this.context = context;
        this.radius = radius;
        this.sampling = sampling;
    }

    // bitmapPool 源码里面图片缓存池，直接用它里面的缓存图片
    @SuppressLint("ObsoleteSdkInt")
    private Bitmap blur(BitmapPool bitmapPool, Bitmap toTransform) {
        if (toTransform == null) {
            return null;
        }
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Integer division: a 400x300 crop with sampling 4 gives a 100x75 bitmap, and any side
        // shorter than sampling becomes 0.
        int scaledWidth = width / sampling;
        int scaledHeight = height / sampling;
        Bitmap bitmap = bitmapPool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(bitmap);
        // Scaling the canvas by 1/sampling makes the full-size source fit the smaller bitmap, and
        // the filter flag smooths the downscale.
        mCanvas.scale(1 / (float) sampling, 1 / (float) sampling);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        mCanvas.drawBitmap(toTransform, 0, 0, paint);
        // 高斯模糊，RenderScript 出错时改用另一种实现
        try {
            bitmap = jp.wasabeef.glide.transformations.internal.RSBlur.blur(context, bitmap, radius);
        } catch (RSRuntimeException e) {
            bitmap = FastBlur.blur(bitmap, radius, true);
        }
        return bitmap;
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // The blur works on the bitmap returned by TransformationUtils.b, not on toTransform directly.
        return blur(pool, bitmap);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
