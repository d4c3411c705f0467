// Stand-in for TitleBar's com.hjq.bar.ITitleBarStyle: only the members this app calls.
package com.hjq.bar;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The look every {@link TitleBar} is created with (see {@link TitleBar#setDefaultStyle}). Sizes
 * are in pixels; a null drawable means none.
 */
public interface ITitleBarStyle {

    Drawable getTitleBarBackground(Context context);

    /** The icon on the left part (the back arrow). */
    Drawable getBackButtonDrawable(Context context);

    int getTitleBarHeight(Context context);

    int getChildHorizontalPadding(Context context);

    int getTitleColor(Context context);

    int getLeftTitleColor(Context context);

    int getRightTitleColor(Context context);

    float getTitleSize(Context context);

    float getLeftTitleSize(Context context);

    float getRightTitleSize(Context context);
}
