// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): a loopback chat service in memory; only the members this app calls.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Group profiles kept in memory: the announcement (notification) of each group. */
public class V2TIMGroupManager {
    private final Map<String, String> notifications = new ConcurrentHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    V2TIMGroupManager() {}

    public void setGroupInfo(V2TIMGroupInfo info, V2TIMCallback callback) {
        main.post(() -> {
            if (V2TIMManager.getInstance().getLoginUser() == null) {
                if (callback != null) callback.onError(6014, "not logged in");
                return;
            }
            if (info == null || TextUtils.isEmpty(info.getGroupID())) {
                if (callback != null) callback.onError(6017, "invalid group id");
                return;
            }
            if (info.getNotification() != null) {
                notifications.put(info.getGroupID(), info.getNotification());
            }
            if (callback != null) callback.onSuccess();
        });
    }
}
