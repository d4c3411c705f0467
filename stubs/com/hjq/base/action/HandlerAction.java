// Stand-in for AndroidProject's com.hjq.base.action.HandlerAction: only the members this app calls.
package com.hjq.base.action;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/** Posts work on the main thread; every task is tagged with its owner so the owner can drop them all. */
public interface HandlerAction {

    Handler HANDLER = new Handler(Looper.getMainLooper());

    default boolean post(Runnable runnable) {
        return postDelayed(runnable, 0);
    }

    default boolean postDelayed(Runnable runnable, long delayMillis) {
        if (delayMillis < 0) {
            delayMillis = 0;
        }
        return HANDLER.postAtTime(runnable, this, SystemClock.uptimeMillis() + delayMillis);
    }

    default void removeCallbacks(Runnable runnable) {
        HANDLER.removeCallbacks(runnable);
    }

    /** Drops every task this owner posted. */
    default void removeCallbacks() {
        HANDLER.removeCallbacksAndMessages(this);
    }
}
