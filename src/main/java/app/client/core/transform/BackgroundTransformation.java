/*
 * A Glide BitmapTransformation that blurs cheaply by shrinking the image eight times and scaling
 * it back up with filtering. It then covers the result with translucent black. equals, hashCode
 * and updateDiskCacheKey treat every instance as the same transformation, so their memory and disk
 * cache entries are shared.
 */
package app.client.core.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Turns an image into a tile background: blurred (scaled far down and back up) and darkened.
 */
public class BackgroundTransformation extends BitmapTransformation {

    private static final String ID = "app.client.core.transform.BackgroundTransformation";
    private static final int SAMPLING = 8;

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Integer division with a floor of 1: a 100x50 image becomes 12x6, and anything narrower
        // than 8 pixels keeps a width of 1.
        int smallWidth = Math.max(1, toTransform.getWidth() / SAMPLING);
        int smallHeight = Math.max(1, toTransform.getHeight() / SAMPLING);
        Bitmap small = Bitmap.createScaledBitmap(toTransform, smallWidth, smallHeight, true);
        // The result keeps the source size and ignores outWidth and outHeight.
        Bitmap result = Bitmap.createScaledBitmap(small, toTransform.getWidth(), toTransform.getHeight(), true);
        // Drawing must not touch the source bitmap, and a Canvas needs a mutable bitmap. Either
        // case gets a mutable ARGB_8888 copy.
        if (result == toTransform || !result.isMutable()) {
            result = result.copy(Bitmap.Config.ARGB_8888, true);
        }
        // An alpha of 80 out of 255 darkens the image by about 31%.
        new Canvas(result).drawColor(Color.argb(80, 0, 0, 0));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BackgroundTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
    }
}
