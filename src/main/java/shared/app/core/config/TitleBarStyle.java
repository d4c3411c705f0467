package shared.app.core.config;

import com.hjq.bar.style.LightBarStyle;

/** The app's global title-bar style: the light style. */
public final class TitleBarStyle extends LightBarStyle {
}
