// Stand-in for the Xiaomi push SDK's com.xiaomi.mipush.sdk.MiPushClient: plain stand-in, only the members this app calls.
package com.xiaomi.mipush.sdk;

import android.content.Context;

/** There is no Xiaomi push service here: registering asks nothing and no reg id ever arrives. */
public final class MiPushClient {

    private MiPushClient() {}

    public static void registerPush(Context context, String appId, String appKey) {
    }
}
