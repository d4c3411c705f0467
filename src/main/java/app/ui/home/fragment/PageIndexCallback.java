/*
 * Adapts a Kotlin one-argument function: the Integer index it receives is passed to the fragment's
 * onLabelClick, and null is returned.
 */
package app.ui.home.fragment;

import kotlin.jvm.functions.Function1;

public final class PageIndexCallback implements Function1 {
    public final HomeFragment fragment;

    public PageIndexCallback(HomeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object index) {
        this.fragment.onLabelClick((Integer) index);
        return null;
    }
}
