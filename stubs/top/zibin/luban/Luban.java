// Stand-in for Luban (top.zibin.luban.Luban, image compression): only the members this app calls.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Compresses one image on a background thread: files up to ignoreBy KB, or that the filter rejects, come back
 * as they are; others are scaled down to at most 1280 px on the long side and written as JPEG (quality 60) into
 * the cache folder. Callbacks arrive on the main thread.
 */
public final class Luban {

    private Luban() {}

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private static final int MAX_SIDE = 1280;

        private final Context context;
        private final Handler main = new Handler(Looper.getMainLooper());
        private File source;
        private int ignoreKb = 100;
        private CompressionPredicate filter;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(File file) {
            source = file;
            return this;
        }

        public Builder ignoreBy(int sizeKb) {
            ignoreKb = sizeKb;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            filter = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            if (listener != null) {
                listener.onStart();
            }
            new Thread(() -> {
                try {
                    File result = compress();
                    main.post(() -> {
                        if (listener != null) listener.onSuccess(result);
                    });
                } catch (Throwable e) {
                    main.post(() -> {
                        if (listener != null) listener.onError(e);
                    });
                }
            }, "luban").start();
        }

        private File compress() throws Exception {
            if (source == null || !source.exists()) {
                throw new java.io.FileNotFoundException(String.valueOf(source));
            }
            String path = source.getAbsolutePath();
            if (source.length() <= ignoreKb * 1024L || (filter != null && !filter.apply(path))) {
                return source;
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            int sample = 1;
            // This stub halves the decode until the long side is at most 1280 px (4000 px gives
            // sample 4, then 1000 px), while Luban's own engine picks the sample size from the
            // image's aspect ratio and long side.
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                return source;
            }
            // The result goes straight into the cache folder here; Luban by default writes into a
            // luban_disk_cache folder under it.
            File target = new File(context.getCacheDir(), "luban_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(target)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
            } finally {
                bitmap.recycle();
            }
            return target;
        }
    }
}
