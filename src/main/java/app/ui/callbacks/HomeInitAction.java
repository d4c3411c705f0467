/*
 * Kotlin Function0 that calls refreshUnreadCount on the held HomeActivity each time it is invoked,
 * and returns null as its Object result.
 */
package app.ui.callbacks;

import com.garlazo.kgc.ui.activity.HomeActivity;

import kotlin.jvm.functions.Function0;

/**
 * Function callback that refreshes HomeActivity's unread count.
 */
public final class HomeInitAction implements Function0 {

    public final HomeActivity activity;

    public HomeInitAction(final HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        activity.refreshUnreadCount();
        return null;
    }
}
