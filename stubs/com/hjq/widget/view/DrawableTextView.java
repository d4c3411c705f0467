// Stand-in for AndroidProject's com.hjq.widget.view.DrawableTextView: only the members this app calls.
package com.hjq.widget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose compound drawables are drawn at a fixed width and height when those are set,
 * whatever bounds the drawables come with.
 */
public class DrawableTextView extends AppCompatTextView {

    private int drawableWidth;
    private int drawableHeight;

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawableWidth(int width) {
        drawableWidth = width;
        refreshDrawables();
    }

    public void setDrawableHeight(int height) {
        drawableHeight = height;
        refreshDrawables();
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        resize(left);
        resize(top);
        resize(right);
        resize(bottom);
        super.setCompoundDrawables(left, top, right, bottom);
    }

    @Override
    public void setCompoundDrawablesRelative(Drawable start, Drawable top, Drawable end, Drawable bottom) {
        resize(start);
        resize(top);
        resize(end);
        resize(bottom);
        super.setCompoundDrawablesRelative(start, top, end, bottom);
    }

    private void refreshDrawables() {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    private void resize(Drawable drawable) {
        // Called from TextView's constructor too, before any size is set: sizes 0 keep the bounds.
        if (drawable == null || (drawableWidth <= 0 && drawableHeight <= 0)) {
            return;
        }
        int width = drawableWidth > 0 ? drawableWidth : drawable.getBounds().width();
        int height = drawableHeight > 0 ? drawableHeight : drawable.getBounds().height();
        drawable.setBounds(0, 0, width, height);
    }
}
