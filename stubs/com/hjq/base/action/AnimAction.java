// Stand-in for AndroidProject's com.hjq.base.action.AnimAction: only the members this app calls.
package com.hjq.base.action;

/**
 * Window animation styles for dialogs and popups. The library ships its own styles; this stand-in
 * points at the framework's: a scale-in for centred windows, a slide from the bottom for sheets.
 */
public interface AnimAction {

    /** The window's default animation: nothing is set. */
    int ANIM_DEFAULT = -1;

    /** Scale in and out, for centred dialogs. */
    int ANIM_SCALE = android.R.style.Animation_Dialog;

    /** Slide in from and out to the bottom. */
    int ANIM_BOTTOM = android.R.style.Animation_InputMethod;
}
