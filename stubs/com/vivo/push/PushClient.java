// Stand-in for the vivo push SDK's com.vivo.push.PushClient: plain stand-in, only the members this app calls.
package com.vivo.push;

import android.content.Context;

/** There is no vivo push service here: push is not supported, no reg id exists and turning push on fails locally. */
public class PushClient {

    /** The state handed to listeners when the device has no vivo push service. */
    public static final int STATE_NOT_SUPPORTED = 101;

    private static final PushClient INSTANCE = new PushClient();

    private PushClient() {}

    public static PushClient getInstance(Context context) {
        return INSTANCE;
    }

    /** Nothing to set up without a push service. */
    public void initialize() {
    }

    public boolean isSupport() {
        return false;
    }

    public String getRegId() {
        return null;
    }

    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) listener.onStateChanged(STATE_NOT_SUPPORTED);
    }
}
