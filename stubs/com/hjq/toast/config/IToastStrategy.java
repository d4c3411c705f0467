// Stand-in for Toaster's com.hjq.toast.config.IToastStrategy: only the members this app calls.
package com.hjq.toast.config;

import android.app.Application;

/** How {@link com.hjq.toast.Toaster} puts a text on screen. */
public interface IToastStrategy {

    /** Called once by {@link com.hjq.toast.Toaster#init}. */
    void registerStrategy(Application application);

    /**
     * Shows the text. {@code gravity} 0 means the system's default place, otherwise the values
     * given to {@link com.hjq.toast.Toaster#setGravity(int, int, int)}.
     */
    void showToast(CharSequence text, int gravity, int xOffset, int yOffset);
}
