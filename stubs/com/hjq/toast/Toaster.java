// Stand-in for Toaster's com.hjq.toast.Toaster: only the members this app calls.
package com.hjq.toast;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.hjq.toast.config.IToastInterceptor;
import com.hjq.toast.config.IToastStrategy;

/**
 * Shows short messages through the strategy given to {@link #init}; an interceptor may swallow
 * them first. Empty texts are not shown.
 */
public final class Toaster {

    private static final String TAG = "Toaster";

    private static Application application;
    private static IToastStrategy strategy;
    private static IToastInterceptor interceptor;
    private static boolean debugMode;
    private static int gravity;
    private static int xOffset;
    private static int yOffset;

    private Toaster() {
    }

    public static void init(Application application, IToastStrategy strategy) {
        Toaster.application = application;
        Toaster.strategy = strategy;
        strategy.registerStrategy(application);
    }

    public static void show(CharSequence text) {
        if (strategy == null) {
            throw new IllegalStateException("Toaster has not been initialized");
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (interceptor != null && interceptor.intercept(text)) {
            return;
        }
        if (debugMode) {
            Log.d(TAG, text.toString());
        }
        strategy.showToast(text, gravity, xOffset, yOffset);
    }

    public static void show(int id) {
        if (application == null) {
            throw new IllegalStateException("Toaster has not been initialized");
        }
        show(application.getString(id));
    }

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        Toaster.gravity = gravity;
        Toaster.xOffset = xOffset;
        Toaster.yOffset = yOffset;
    }

    public static void setInterceptor(IToastInterceptor interceptor) {
        Toaster.interceptor = interceptor;
    }

    /** In debug mode every shown text is also written to the log. */
    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    static Application getApplication() {
        if (application == null) {
            throw new IllegalStateException("Toaster has not been initialized");
        }
        return application;
    }
}
