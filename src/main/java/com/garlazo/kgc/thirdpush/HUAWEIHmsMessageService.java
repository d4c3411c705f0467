package com.garlazo.kgc.thirdpush;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.push.HmsMessageService;

import timber.log.Timber;

/** Huawei push service of the app; also sets the unread badge on Huawei launchers. */
public class HUAWEIHmsMessageService extends HmsMessageService {

    private static final String BADGE_URI = "content://com.huawei.android.launcher.settings/badge/";
    private static volatile int badgeCount;

    /** The last badge count the app asked for. */
    public static int getBadgeCount() {
        return badgeCount;
    }

    /** Puts the count on the launcher icon through the Huawei launcher's badge provider, where there is one. */
    public static void updateBadge(Context context, int number) {
        badgeCount = Math.max(0, number);
        Bundle extra = new Bundle();
        extra.putString("package", context.getPackageName());
        extra.putString("class", context.getPackageName() + ".ui.activity.SplashActivity");
        extra.putInt("badgenumber", badgeCount);
        try {
            context.getContentResolver().call(android.net.Uri.parse(BADGE_URI), "change_badge", null, extra);
        } catch (Exception e) {
            // not a Huawei launcher
            Timber.d("no launcher badge: %s", e.getMessage());
        }
    }

    @Override
    public void onNewToken(String token) {
        Timber.i("HMS push token: %s", token);
    }
}
