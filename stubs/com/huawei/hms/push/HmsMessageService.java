// Stand-in for the Huawei HMS Push SDK's com.huawei.hms.push.HmsMessageService: plain stand-in, only what this app's subclass needs.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The push service base: no push channel exists here, so nothing is ever delivered. */
public class HmsMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }
}
