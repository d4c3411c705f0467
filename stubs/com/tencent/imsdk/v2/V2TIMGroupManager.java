// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): a loopback chat service in memory; only the members this app calls.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/** Group profiles kept in memory: the announcement (notification) of each group; the members of each group. */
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

    /** The group's members: the users who joined it and those who wrote to it, by user ID, 100 a page. */
    public void getGroupMemberList(String groupID, int filter, long nextSeq,
                                   V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        // The filter argument is ignored here, so every member is listed whatever their role. The
        // SDK's filter can limit the list to roles such as the owner or the admins.
        main.post(() -> {
            V2TIMManager im = V2TIMManager.getInstance();
            if (im.getLoginUser() == null) {
                if (callback != null) callback.onError(6014, "not logged in");
                return;
            }
            if (TextUtils.isEmpty(groupID)) {
                if (callback != null) callback.onError(6017, "invalid group id");
                return;
            }
            Set<String> ids = new TreeSet<>(im.getGroupMembers(groupID));
            for (V2TIMMessage m : V2TIMManager.getMessageManager().getStoredMessages()) {
                if (groupID.equals(m.getGroupID()) && m.getSender() != null) ids.add(m.getSender());
            }
            List<String> all = new ArrayList<>(ids);
            int from = (int) Math.min(Math.max(nextSeq, 0), all.size());
            int to = Math.min(from + 100, all.size());
            List<V2TIMGroupMemberFullInfo> page = new ArrayList<>();
            for (String id : all.subList(from, to)) {
                V2TIMUserFullInfo profile = im.getProfile(id);
                page.add(new V2TIMGroupMemberFullInfo(id, profile != null ? profile.getNickname() : null));
            }
            if (callback != null) callback.onSuccess(new V2TIMGroupMemberInfoResult(to < all.size() ? to : 0, page));
        });
    }
}
