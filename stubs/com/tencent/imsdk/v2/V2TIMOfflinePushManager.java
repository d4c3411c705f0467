// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): a loopback chat service in memory; only the members this app calls.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

/** Tracks whether the app is in the foreground and the badge it reported going to the background. */
public class V2TIMOfflinePushManager {
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean foreground;
    private volatile int badge;

    V2TIMOfflinePushManager() {}

    public void doForeground(V2TIMCallback callback) {
        foreground = true;
        badge = 0;
        if (callback != null) main.post(callback::onSuccess);
    }

    public void doBackground(int unreadCount, V2TIMCallback callback) {
        foreground = false;
        badge = unreadCount;
        if (callback != null) main.post(callback::onSuccess);
    }

    private volatile V2TIMOfflinePushConfig config;

    /** Keeps the push channel and token; the service would push to it while the app is in the background. */
    public void setOfflinePushConfig(V2TIMOfflinePushConfig config, V2TIMCallback callback) {
        if (config == null) {
            if (callback != null) main.post(() -> callback.onError(6017, "config is null"));
            return;
        }
        this.config = config;
        if (callback != null) main.post(callback::onSuccess);
    }

    public V2TIMOfflinePushConfig getOfflinePushConfig() { return config; }

    public boolean isForeground() { return foreground; }

    public int getBadge() { return badge; }
}
