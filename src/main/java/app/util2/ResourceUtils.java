package app.util2;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.garlazo.kgc.app.AppApplication;

/**
 * Resource lookups through the application context, for code that has no Context at hand
 * (adapters, static helpers).
 */
public class ResourceUtils {

    private static Context context() {
        return AppApplication.getAppContext();
    }

    /**
     * A fresh drawable for the id, themed by the application context; callers set its bounds
     * themselves before using it as a compound drawable.
     */
    public static Drawable getDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(context(), id);
    }

    @ColorInt
    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(context(), id);
    }
}
