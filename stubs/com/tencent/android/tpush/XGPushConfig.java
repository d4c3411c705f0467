// Stand-in for the Tencent push (TPNS) SDK's com.tencent.android.tpush.XGPushConfig: plain stand-in, only the members this app calls.
package com.tencent.android.tpush;

import android.content.Context;

/** Settings of the TPNS client; with no TPNS service here they change nothing. */
public final class XGPushConfig {

    private XGPushConfig() {}

    public static void enableOtherPush(Context context, boolean enable) {
    }
}
