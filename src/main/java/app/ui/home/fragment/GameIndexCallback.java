/*
 * Adapts a Kotlin one-argument function: the Integer index it receives is forwarded to the
 * fragment's onTabChanged, and null is returned.
 */
package app.ui.home.fragment;

import kotlin.jvm.functions.Function1;

public final class GameIndexCallback implements Function1 {
    public final HomeFragment2 fragment;

    public GameIndexCallback(HomeFragment2 fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object index) {
        this.fragment.onTabChanged((Integer) index);
        return null;
    }
}
