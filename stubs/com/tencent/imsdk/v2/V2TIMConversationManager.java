// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): a loopback chat service in memory; only the members this app calls.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The logged-in user's conversations, built from the stored messages: one per peer ("c2c_" + user ID) and
 * one per joined or written-to group ("group_" + group ID), newest first, with the count of messages from
 * others not yet read. Deleting a conversation hides the messages it had so far.
 */
public class V2TIMConversationManager {
    private final Handler main = new Handler(Looper.getMainLooper());
    /** user + conversation ID -> seq of the last message the user has read (or deleted). */
    private final Map<String, Long> readUpTo = new ConcurrentHashMap<>();
    /** user + conversation ID -> seq up to which the conversation was deleted. */
    private final Map<String, Long> deletedUpTo = new ConcurrentHashMap<>();

    V2TIMConversationManager() {}

    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        String me = V2TIMManager.getInstance().getLoginUser();
        if (me == null) {
            if (callback != null) main.post(() -> callback.onError(6014, "not logged in"));
            return;
        }
        List<V2TIMConversation> all = build(me);
        int from = (int) Math.min(Math.max(nextSeq, 0), all.size());
        int to = Math.min(from + Math.max(count, 0), all.size());
        V2TIMConversationResult result =
                new V2TIMConversationResult(new ArrayList<>(all.subList(from, to)), to, to >= all.size());
        if (callback != null) main.post(() -> callback.onSuccess(result));
    }

    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        String me = V2TIMManager.getInstance().getLoginUser();
        if (me == null) {
            if (callback != null) main.post(() -> callback.onError(6014, "not logged in"));
            return;
        }
        for (V2TIMConversation c : build(me)) {
            if (c.getConversationID().equals(conversationID)) {
                if (callback != null) main.post(() -> callback.onSuccess(c));
                return;
            }
        }
        if (callback != null) main.post(() -> callback.onError(6013, "conversation not found"));
    }

    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        String me = V2TIMManager.getInstance().getLoginUser();
        if (me == null) {
            if (callback != null) main.post(() -> callback.onError(6014, "not logged in"));
            return;
        }
        long last = lastSeq();
        deletedUpTo.put(me + "|" + conversationID, last);
        readUpTo.put(me + "|" + conversationID, last);
        if (callback != null) main.post(callback::onSuccess);
    }

    /** Marks every message so far from the peer as read by the logged-in user. */
    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        String me = V2TIMManager.getInstance().getLoginUser();
        if (me == null) {
            if (callback != null) main.post(() -> callback.onError(6014, "not logged in"));
            return;
        }
        readUpTo.put(me + "|c2c_" + userID, lastSeq());
        V2TIMManager.getMessageManager().deliverReadReceipt(me, userID);
        if (callback != null) main.post(callback::onSuccess);
    }

    public void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) {
        String me = V2TIMManager.getInstance().getLoginUser();
        if (me == null) {
            if (callback != null) main.post(() -> callback.onError(6014, "not logged in"));
            return;
        }
        long total = 0;
        for (V2TIMConversation c : build(me)) total += c.getUnreadCount();
        long result = total;
        if (callback != null) main.post(() -> callback.onSuccess(result));
    }

    private static long lastSeq() {
        List<V2TIMMessage> all = V2TIMManager.getMessageManager().getStoredMessages();
        return all.isEmpty() ? 0 : all.get(all.size() - 1).getSeq();
    }

    private List<V2TIMConversation> build(String me) {
        V2TIMManager im = V2TIMManager.getInstance();
        // conversation ID -> [last message, unread count]; insertion order is rebuilt newest first below
        Map<String, Object[]> byId = new LinkedHashMap<>();
        for (V2TIMMessage m : V2TIMManager.getMessageManager().getStoredMessages()) {
            String id;
            if (m.getGroupID() != null && !m.getGroupID().isEmpty()) {
                if (!me.equals(m.getSender()) && !im.isGroupMember(me, m.getGroupID())) continue;
                id = "group_" + m.getGroupID();
            } else if (me.equals(m.getSender())) {
                id = "c2c_" + m.getUserID();
            } else if (me.equals(m.getUserID())) {
                id = "c2c_" + m.getSender();
            } else {
                continue;
            }
            String key = me + "|" + id;
            Long deleted = deletedUpTo.get(key);
            if (deleted != null && m.getSeq() <= deleted) continue;
            Object[] entry = byId.remove(id);
            if (entry == null) entry = new Object[]{null, 0};
            entry[0] = m;
            Long read = readUpTo.get(key);
            if (!me.equals(m.getSender()) && (read == null || m.getSeq() > read)) {
                entry[1] = (Integer) entry[1] + 1;
            }
            byId.put(id, entry);
        }
        List<V2TIMConversation> list = new ArrayList<>();
        for (Map.Entry<String, Object[]> e : byId.entrySet()) {
            String id = e.getKey();
            V2TIMMessage last = (V2TIMMessage) e.getValue()[0];
            int unread = (Integer) e.getValue()[1];
            if (id.startsWith("group_")) {
                String group = id.substring(6);
                // The show name here is always the group ID and the face URL is null, unlike the
                // SDK, which shows the group's name when one is set and falls back to the ID only
                // when it is not.
                list.add(new V2TIMConversation(id, V2TIMConversation.V2TIM_GROUP, null, group, group, null, unread, last));
            } else {
                String peer = id.substring(4);
                V2TIMUserFullInfo profile = im.getProfile(peer);
                // A one-to-one show name here is the peer's nickname or else the user ID, unlike
                // the SDK, which puts the friend remark ahead of the nickname.
                String name = profile != null && profile.getNickname() != null ? profile.getNickname() : peer;
                String face = profile != null ? profile.getFaceUrl() : null;
                list.add(new V2TIMConversation(id, V2TIMConversation.V2TIM_C2C, peer, null, name, face, unread, last));
            }
        }
        Collections.reverse(list);
        return list;
    }
}
