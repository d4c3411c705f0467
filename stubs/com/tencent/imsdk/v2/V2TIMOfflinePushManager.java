// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): a loopback chat service in memory; only the members this app calls.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

/** Tracks whether the app is in the foreground, the badge it reported going to the background and its vendor push token. */
public class V2TIMOfflinePushManager {
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean foreground;
    private volatile int badge;
    private volatile V2TIMOfflinePushConfig config;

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

    /** Keeps the vendor token; the loopback service has no vendor channel to push offline messages through. */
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
