// Stand-in for the one-click phone log-in SDK's com.mobile.auth.gatewayauth.AuthUIConfig: only the members this app calls.
package com.mobile.auth.gatewayauth;

import android.graphics.drawable.Drawable;

/**
 * The look of the SDK's authorization page. The stand-in never shows that page, so the values
 * are only kept.
 */
public class AuthUIConfig {
    int statusBarColor;
    boolean lightColor;
    int navColor;
    Drawable logoImgDrawable;
    boolean logoHidden;
    int privacyBaseColor;
    int privacyColor;
    Drawable uncheckedImgDrawable;
    Drawable checkedImgDrawable;
    Drawable logBtnBackgroundDrawable;

    private AuthUIConfig() {
    }

    public static class Builder {
        private final AuthUIConfig config = new AuthUIConfig();

        public Builder setStatusBarColor(int color) {
            config.statusBarColor = color;
            return this;
        }

        public Builder setLightColor(boolean light) {
            config.lightColor = light;
            return this;
        }

        public Builder setNavColor(int color) {
            config.navColor = color;
            return this;
        }

        public Builder setLogoImgDrawable(Drawable drawable) {
            config.logoImgDrawable = drawable;
            return this;
        }

        public Builder setLogoHidden(boolean hidden) {
            config.logoHidden = hidden;
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int color) {
            config.privacyBaseColor = baseColor;
            config.privacyColor = color;
            return this;
        }

        public Builder setUncheckedImgDrawable(Drawable drawable) {
            config.uncheckedImgDrawable = drawable;
            return this;
        }

        public Builder setCheckedImgDrawable(Drawable drawable) {
            config.checkedImgDrawable = drawable;
            return this;
        }

        public Builder setLogBtnBackgroundDrawable(Drawable drawable) {
            config.logBtnBackgroundDrawable = drawable;
            return this;
        }

        public AuthUIConfig create() {
            return config;
        }
    }
}
