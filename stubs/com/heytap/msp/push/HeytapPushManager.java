// Stand-in for the OPPO/HeyTap push SDK's com.heytap.msp.push.HeytapPushManager: plain stand-in, only the members this app calls.
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

/** There is no HeyTap push service here: the device never supports push and registering fails locally. */
public final class HeytapPushManager {

    /** The response code handed to onRegister when no push service is present. */
    public static final int ERROR_SERVICE_UNAVAILABLE = -1;

    private HeytapPushManager() {}

    /** Nothing to set up without a push service. */
    public static void init(Context context, boolean needLog) {
    }

    public static boolean isSupportPush(Context context) {
        return false;
    }

    /** Answers through the callback at once: no register id, a local failure code. */
    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (callback != null) {
            callback.onRegister(ERROR_SERVICE_UNAVAILABLE, null);
        }
    }
}
