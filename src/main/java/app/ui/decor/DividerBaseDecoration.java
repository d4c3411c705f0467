/*
 * Base class for divider decorations. It holds the divider color either as a ready color value or
 * as a color resource id to be resolved later, and it converts dp to pixels.
 */
package app.ui.decor;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;

public abstract class DividerBaseDecoration extends RecyclerView.ItemDecoration {
    // 颜色没有设置
    public static final int NO_ATTR = -1;

    // 颜色id
    private int colorAttr = NO_ATTR;

    // 颜色
    public int color = 0;
    public DividerBaseDecoration(@ColorInt int color) {
        this.color = color;
    }

    /**
     * When attr is true the int is kept as a resource id and color stays 0 until resolveColor
     * looks the id up.
     */
    public DividerBaseDecoration(@ColorInt @ColorRes int color, boolean attr) {
        if (attr) {
            colorAttr = color;
        } else {
            this.color = color;
        }
    }

    /**
     * The conversion uses the system display metrics, not a context, and adding 0.5 rounds to the
     * nearest pixel; for example, 1 dp at density 2.75 gives 3.25, which truncates to 3.
     */
    public int dpToPx(float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }

    // 解析颜色
    public int resolveColor(Context context) {
        // With a context and a resource id, the color is looked up on each call; otherwise the
        // stored color value is returned.
        if (context != null && colorAttr != NO_ATTR) {
            return androidx.core.content.ContextCompat.getColor(context, colorAttr);
        }
        return color;
    }
}
