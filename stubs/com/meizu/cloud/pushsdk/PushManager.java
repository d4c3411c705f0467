// Stand-in for the Meizu push SDK's com.meizu.cloud.pushsdk.PushManager: plain stand-in, only the members this app calls.
package com.meizu.cloud.pushsdk;

import android.content.Context;

/** There is no Meizu push service here: registering asks nothing and no push id ever arrives. */
public final class PushManager {

    private PushManager() {}

    public static void register(Context context, String appId, String appKey) {
    }
}
