// Stand-in for the vivo push SDK's com.vivo.push.sdk.OpenClientPushMessageReceiver: plain stand-in, only the members this app overrides.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

/** The app's receiver of vivo push events; there is no vivo push service here, so no event is ever delivered. */
public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}
