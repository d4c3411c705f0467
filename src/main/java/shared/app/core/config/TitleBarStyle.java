package shared.app.core.config;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.garlazo.kgc.R;
import com.hjq.bar.style.LightBarStyle;

/** The app's global title-bar style: the light style with the app's back arrow. */
public final class TitleBarStyle extends LightBarStyle {

    @Override
    public Drawable getBackButtonDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.arrows_left_ic);
    }
}
