// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): a loopback chat service in memory; only the members this app calls.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/** The service: one logged-in user at a time, a message manager and an offline-push manager. */
public class V2TIMManager {
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGES = new V2TIMMessageManager();
    private static final V2TIMOfflinePushManager PUSH = new V2TIMOfflinePushManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile String loginUser;

    private V2TIMManager() {}

    public static V2TIMManager getInstance() { return INSTANCE; }

    public static V2TIMMessageManager getMessageManager() { return MESSAGES; }

    public static V2TIMOfflinePushManager getOfflinePushManager() { return PUSH; }

    /** The version of this stand-in's protocol. */
    public String getVersion() { return "6.0.0"; }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (TextUtils.isEmpty(userID)) {
            if (callback != null) main.post(() -> callback.onError(6017, "userID is empty"));
            return;
        }
        loginUser = userID;
        if (callback != null) main.post(callback::onSuccess);
    }

    public void logout(V2TIMCallback callback) {
        loginUser = null;
        if (callback != null) main.post(callback::onSuccess);
    }

    public String getLoginUser() { return loginUser; }
}
