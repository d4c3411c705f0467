/*
 * Image view whose measured height follows the drawable's aspect ratio at the given width, so the
 * whole image shows without cropping. Without a drawable it measures as a normal image view.
 */
package com.garlazo.kgc.common.view.bitmap;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class CustomImageView extends AppCompatImageView {
    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (null != drawable) {
            // Width is taken from the spec size whatever the mode. For example, width 1080 with a
            // 750x1500 drawable gives a height of ceil(1080*1500/750) = 2160.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // 可以让高度自适配图片的高度，可以保证显示整个完整背景图片
            int height = (int) Math.ceil((float) width * (float) drawable.getIntrinsicHeight() / (float) drawable.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }


}
