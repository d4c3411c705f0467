// Stand-in for AndroidProject's com.hjq.umeng.UmengClient (Umeng analytics/share SDK wrapper): plain stand-in, only the members this app calls.
package com.hjq.umeng;

import android.app.Application;

/** There is no Umeng service here: pre-initialising and initialising only record the settings. */
public final class UmengClient {

    private static volatile boolean preInitialized;
    private static volatile boolean initialized;
    private static volatile String channel;

    private UmengClient() {}

    public static void preInit(Application application, boolean logEnable, String channelCode) {
        channel = channelCode;
        preInitialized = true;
    }

    public static void init(Application application, boolean logEnable, String channelCode) {
        channel = channelCode;
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getChannel() {
        return channel;
    }
}
