package com.garlazo.kgc.util;

import lib.app.core.config.AppConfig;

/**
 * The installed app's version, as the update check compares it with the server's.
 */
public final class AppVersionUtils {

    private AppVersionUtils() {
    }

    public static int getVersionCode() {
        return AppConfig.getVersionCode();
    }
}
