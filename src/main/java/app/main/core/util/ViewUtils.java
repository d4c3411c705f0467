package app.main.core.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Takes a view (the shared short-video player) out of the page it was in, so that it can be
 * added to another one.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /** The same as {@link #removeFromParent(View)}. */
    public static void detach(View view) {
        removeFromParent(view);
    }
}
