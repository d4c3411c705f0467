package com.garlazo.kgc.other.im.utils;

import android.content.res.Resources;

/** Sizes the emoji panels against the screen. */
public final class SoftKeyBoardUtil {

    private SoftKeyBoardUtil() {}

    /** The screen height in pixels. */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
