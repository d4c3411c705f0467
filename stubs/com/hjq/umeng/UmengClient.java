// Stand-in for AndroidProject's com.hjq.umeng.UmengClient (Umeng analytics/share SDK wrapper): plain stand-in, only the members this app calls.
package com.hjq.umeng;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.umeng.socialize.ShareAction;

/**
 * There is no Umeng service here: pre-initialising and initialising only record the settings; a share
 * fails (the platform's app is missing, or the share service can't be reached).
 */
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

    /** Shares the action's content to the platform; the listener hears the outcome. */
    public static void share(Context context, Platform platform, ShareAction action, UmengShare.OnShareListener listener) {
        if (!isAppInstalled(context, platform.getPackageName())) {
            if (listener != null) {
                listener.onError(platform, new PackageManager.NameNotFoundException("未安装该应用"));
            }
            return;
        }
        action.setPlatform(platform.getThirdParty())
                .setCallback(listener == null ? null : new UmengShare.ShareListenerWrapper(platform, listener))
                .share();
    }

    private static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
