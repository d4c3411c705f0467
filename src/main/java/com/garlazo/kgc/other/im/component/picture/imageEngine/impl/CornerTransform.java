/*
 * A Glide bitmap transformation that redraws the source through a BitmapShader into a pooled
 * bitmap of the same size. It rounds all corners, then paints square patches over the corners that
 * are switched off. equals, hashCode and the disk cache key all derive from the radius and the
 * four flags. Glide therefore caches differently configured instances separately and shares
 * results between equal ones.
 */
package com.garlazo.kgc.other.im.component.picture.imageEngine.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation: the image with rounded corners of the given radius (pixels). By default
 * all four corners are rounded; {@link #setCornerFlags} picks which.
 */
public class CornerTransform extends BitmapTransformation {

    private static final String ID = "com.garlazo.kgc.other.im.component.picture.imageEngine.impl.CornerTransform";

    private final float radius;
    private boolean leftTop = true;
    private boolean rightTop = true;
    private boolean leftBottom = true;
    private boolean rightBottom = true;

    public CornerTransform(Context context, float radius) {
        this.radius = radius;
    }

    /** Which corners are rounded; the others stay square. */
    public void setCornerFlags(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.leftBottom = leftBottom;
        this.rightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The result keeps the source's own size and comes from the bitmap pool. ARGB_8888 with
        // alpha is needed so the area outside the rounded corners stays transparent.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The CLAMP shader maps the source pixel for pixel, so the rounded rectangle shows the
        // image with transparent areas outside the corner arcs.
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // square off the corners that are not to be rounded
        float half = Math.min(radius, Math.min(width, height) / 2f);
        // half caps each patch at the radius and at half the shorter side, so patches never
        // overlap. With radius 30 on a 40×100 image, half is min(30, 20) = 20, giving 20×20
        // patches.
        if (!leftTop) {
            // The patch is painted with the same shader, so it refills that corner square with the
            // source pixels and makes it square again.
            canvas.drawRect(0, 0, half, half, paint);
        }
        if (!rightTop) {
            canvas.drawRect(width - half, 0, width, half, paint);
        }
        if (!leftBottom) {
            canvas.drawRect(0, height - half, half, height, paint);
        }
        if (!rightBottom) {
            canvas.drawRect(width - half, height - half, width, height, paint);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CornerTransform)) {
            return false;
        }
        CornerTransform other = (CornerTransform) o;
        return other.radius == radius && other.leftTop == leftTop && other.rightTop == rightTop
                && other.leftBottom == leftBottom && other.rightBottom == rightBottom;
    }

    @Override
    public int hashCode() {
        // The ID string in the key keeps it apart from other transformations that have the same
        // values. For radius 12 with all corners rounded, the text is ID + "12.0truetruetruetrue".
        return (ID + radius + leftTop + rightTop + leftBottom + rightBottom).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // This is the same string that hashCode uses, so the disk cache and equality agree on
        // which instances produce the same output.
        messageDigest.update((ID + radius + leftTop + rightTop + leftBottom + rightBottom).getBytes(StandardCharsets.UTF_8));
    }
}
