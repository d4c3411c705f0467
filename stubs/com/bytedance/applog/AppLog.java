// Stand-in for ByteDance AppLog's com.bytedance.applog.AppLog: plain stand-in that records nothing, only the members this app calls.
package com.bytedance.applog;

import android.content.Context;

/** Starting AppLog keeps the configuration; no event is collected or sent. */
public final class AppLog {
    private static volatile InitConfig config;

    private AppLog() {}

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
    }

    public static boolean hasStarted() {
        return config != null;
    }
}
