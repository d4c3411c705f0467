package app.lib.core.widget.editor.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * View helpers of the rich-text editor: dp to pixels and tinting a drawable by state.
 */
public final class ViewUtil {

    private ViewUtil() {}

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        if (drawable == null) return null;
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrapped, colors);
        return wrapped;
    }
}
