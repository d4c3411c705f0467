package com.garlazo.kgc.other.im.utils;

import android.content.res.Resources;

/** Converts density-independent sizes to pixels on this device's screen. */
public final class ScreenUtil {

    private ScreenUtil() {}

    /** dp to whole pixels, rounded. */
    public static int dip2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** dp to pixels, unrounded. */
    public static float dp2px(float dpValue) {
        return dpValue * Resources.getSystem().getDisplayMetrics().density;
    }
}
