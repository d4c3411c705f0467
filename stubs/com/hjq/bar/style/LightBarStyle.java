// Stand-in for TitleBar's com.hjq.bar.style.LightBarStyle: only the members this app calls.
package com.hjq.bar.style;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.hjq.bar.ITitleBarStyle;

/**
 * The default look: white bar, dark title, grey side texts, no back icon (the library ships no
 * image here; an app style overrides {@link #getBackButtonDrawable(Context)} with its own).
 */
public class LightBarStyle implements ITitleBarStyle {

    @Override
    public Drawable getTitleBarBackground(Context context) {
        return new ColorDrawable(Color.WHITE);
    }

    @Override
    public Drawable getBackButtonDrawable(Context context) {
        // This stub returns null, so a bar gets no back arrow unless an app style supplies one.
        // The library's LightBarStyle returns its own black left-arrow drawable.
        return null;
    }

    @Override
    public int getTitleBarHeight(Context context) {
        return dp(context, 48);
    }

    @Override
    public int getChildHorizontalPadding(Context context) {
        return dp(context, 12);
    }

    @Override
    public int getTitleColor(Context context) {
        return Color.parseColor("#222222");
    }

    @Override
    public int getLeftTitleColor(Context context) {
        return Color.parseColor("#666666");
    }

    @Override
    public int getRightTitleColor(Context context) {
        return Color.parseColor("#666666");
    }

    @Override
    public float getTitleSize(Context context) {
        return sp(context, 17);
    }

    @Override
    public float getLeftTitleSize(Context context) {
        return sp(context, 15);
    }

    @Override
    public float getRightTitleSize(Context context) {
        return sp(context, 15);
    }

    protected static int dp(Context context, float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics()));
    }

    protected static float sp(Context context, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
                context.getResources().getDisplayMetrics());
    }
}
