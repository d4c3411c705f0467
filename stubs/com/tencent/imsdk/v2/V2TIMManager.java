// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): a loopback chat service in memory; only the members this app calls.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/** The service: one logged-in user at a time, a message manager and an offline-push manager. */
public class V2TIMManager {
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGES = new V2TIMMessageManager();
    private static final V2TIMOfflinePushManager PUSH = new V2TIMOfflinePushManager();
    private static final V2TIMConversationManager CONVERSATIONS = new V2TIMConversationManager();
    private static final V2TIMGroupManager GROUPS = new V2TIMGroupManager();

    /** Profiles by user ID, as each user set them (for an account the app's server doesn't know). */
    private final Map<String, V2TIMUserFullInfo> profiles = new ConcurrentHashMap<>();
    /** Joined groups by user ID. */
    private final Map<String, Set<String>> groups = new ConcurrentHashMap<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile String loginUser;
    /** The accounts the app's server keeps (user ID to profile, null for one it doesn't know), as it imports them into the service. */
    private volatile Function<String, V2TIMUserFullInfo> accounts;

    private V2TIMManager() {}

    public static V2TIMManager getInstance() { return INSTANCE; }

    public static V2TIMMessageManager getMessageManager() { return MESSAGES; }

    public static V2TIMOfflinePushManager getOfflinePushManager() { return PUSH; }

    public static V2TIMConversationManager getConversationManager() { return CONVERSATIONS; }

    public static V2TIMGroupManager getGroupManager() { return GROUPS; }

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

    /** Stores the logged-in user's profile (nickname, avatar); others see it as the conversation's name and face. */
    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        String me = loginUser;
        if (me == null || info == null) {
            if (callback != null) main.post(() -> callback.onError(me == null ? 6014 : 6017, me == null ? "not logged in" : "no info"));
            return;
        }
        info.setUserID(me);
        profiles.put(me, info);
        if (callback != null) main.post(callback::onSuccess);
    }

    /** The app's server hands over its accounts: a user's profile is then its account there (a rename shows at once). */
    public void setAccountSource(Function<String, V2TIMUserFullInfo> source) {
        accounts = source;
    }

    V2TIMUserFullInfo getProfile(String userID) {
        Function<String, V2TIMUserFullInfo> source = accounts;
        V2TIMUserFullInfo account = userID == null || source == null ? null : source.apply(userID);
        return account != null ? account : userID == null ? null : profiles.get(userID);
    }

    /** The logged-in user joins the group; its messages then show in the user's conversations. */
    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        String me = loginUser;
        if (me == null || TextUtils.isEmpty(groupID)) {
            if (callback != null) main.post(() -> callback.onError(me == null ? 6014 : 6017, me == null ? "not logged in" : "groupID is empty"));
            return;
        }
        groups.computeIfAbsent(me, k -> ConcurrentHashMap.newKeySet()).add(groupID);
        if (callback != null) main.post(callback::onSuccess);
    }

    boolean isGroupMember(String userID, String groupID) {
        Set<String> joined = userID == null ? null : groups.get(userID);
        return joined != null && joined.contains(groupID);
    }

    /** The users who joined the group. */
    List<String> getGroupMembers(String groupID) {
        List<String> members = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : groups.entrySet()) {
            if (e.getValue().contains(groupID)) members.add(e.getKey());
        }
        return members;
    }
}
