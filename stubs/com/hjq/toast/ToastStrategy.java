// Stand-in for Toaster's com.hjq.toast.ToastStrategy: only the members this app calls.
package com.hjq.toast;

import android.app.Application;

import com.hjq.toast.config.IToastStrategy;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * The default strategy: an android {@link Toast} on the main thread, replacing the one still on
 * screen; long texts stay longer.
 */
public class ToastStrategy implements IToastStrategy {

    private static final int LONG_TEXT = 20;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Application application;
    private Toast current;

    @Override
    public void registerStrategy(Application application) {
        this.application = application;
    }

    @Override
    public void showToast(CharSequence text, int gravity, int xOffset, int yOffset) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(text, gravity, xOffset, yOffset);
        } else {
            mainHandler.post(() -> show(text, gravity, xOffset, yOffset));
        }
    }

    private void show(CharSequence text, int gravity, int xOffset, int yOffset) {
        if (current != null) {
            current.cancel();
        }
        int duration = text.length() > LONG_TEXT ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        current = Toast.makeText(application, text, duration);
        if (gravity != 0) {
            current.setGravity(gravity, xOffset, yOffset);
        }
        current.show();
    }
}
