// Stand-in for Toaster's older entry point com.hjq.toast.ToastUtils: only the members this app calls.
package com.hjq.toast;

/** The older name of {@link Toaster}; it shows through Toaster's strategy and interceptor. */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(CharSequence text) {
        Toaster.show(text);
    }

    public static void show(int id) {
        Toaster.show(Toaster.getApplication().getResources().getText(id));
    }
}
