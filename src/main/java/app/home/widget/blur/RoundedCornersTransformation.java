/*
 * Glide transformation that fits the image inside the requested size and then rounds the chosen
 * corners. round draws the whole bitmap as a rounded rectangle through a clamped BitmapShader. It
 * then paints a radius-sized square over each corner whose flag is false, which brings back the
 * square corner from the same shader. The corner flags start false, so every corner stays square
 * until setCorners turns some on.
 */
package app.home.widget.blur;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Desc 图片圆角
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    /**
     * Corner radius in pixels, used both for the rounded rectangle and for the size of the squares
     * that cover unrounded corners.
     */
    private float radius;
    private boolean topLeft;
    private boolean topRight;
    private boolean bottomLeft;
    private boolean bottomRight;

    public RoundedCornersTransformation(float radius) {
        this.radius = radius;
    }


    private Bitmap round(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        // Same size as the fitted bitmap, so the shader maps source pixels one to one without
        // scaling.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        if (!topLeft) {
            canvas.drawRect(0, 0, radius, radius, paint);//左上角
        }
        if (!topRight) {
            canvas.drawRect(canvas.getWidth() - radius, 0, canvas.getWidth(), radius, paint);//右上角
        }
        if (!bottomLeft) {
            canvas.drawRect(0, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);//左下角
        }
        if (!bottomRight) {
            canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius, canvas.getWidth(), canvas.getHeight(), paint);//右下角
        }
        return result;
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight);
        return round(pool, bitmap);
    }


    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }

    public String getCacheKey() {
        // The radius is rounded for the key, so 12.6 gives the class name followed by 13; the
        // corner flags play no part in it.
        return getClass().getName() + Math.round(radius);
    }

    /**
     * 哪几个角是否需要圆角
     */
    public void setCorners(boolean tl, boolean tr, boolean bl, boolean br) {
        // A true flag keeps that corner rounded, and false makes round paint it square again.
        topLeft = tl;
        topRight = tr;
        bottomLeft = bl;
        bottomRight = br;
    }
}
