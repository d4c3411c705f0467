/*
 * Thin static wrappers over the IM SDK's V2TIMManager and its conversation, message and group
 * managers, so screens make these calls through one class. Each method passes its arguments
 * straight to the SDK, and results come back through the caller's callback. Only the group-history
 * path wraps that callback so that a null one is skipped. The three history methods all end in
 * loadGroupMessages.
 */
package com.garlazo.kgc.other.im;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

/** The IM service calls the screens make: log-in state, conversation list, live-room groups and their history. */
public final class IMKitImpl {

    private IMKitImpl() {}

    public static boolean isLoggedIn() {
        // A non-null login user counts as logged in. IMKit.init compares the same value to skip a
        // repeated log-in for the same user.
        return V2TIMManager.getInstance().getLoginUser() != null;
    }

    /** One page of the logged-in user's conversations, newest first, from nextSeq. */
    public static void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        V2TIMManager.getConversationManager().getConversationList(nextSeq, count, callback);
    }

    public static void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        // Listeners added here run alongside IMKit's forwarder on the same message manager, and
        // this class has no matching remove call.
        V2TIMManager.getMessageManager().addAdvancedMsgListener(listener);
    }

    /** Sets the group's announcement (an empty text clears it). */
    public static void setGroupNotification(String groupId, String notification, V2TIMCallback callback) {
        // A fresh V2TIMGroupInfo carries only the group ID and the new announcement into
        // setGroupInfo.
        V2TIMGroupInfo info = new V2TIMGroupInfo();
        info.setGroupID(groupId);
        info.setNotification(notification);
        V2TIMManager.getGroupManager().setGroupInfo(info, callback);
    }

    public static void joinGroup(String groupId, String message, V2TIMCallback callback) {
        V2TIMManager.getInstance().joinGroup(groupId, message, callback);
    }

    /** Up to count messages of the group before lastMsg (the newest when null), newest first. */
    public static void loadGroupMessages(String groupId, int count, V2TIMMessage lastMsg,
                                         V2TIMSendCallback<List<V2TIMMessage>> callback) {
        // The SDK's value callback is adapted to the caller's V2TIMSendCallback. Success and error
        // pass straight through, and a null callback turns both into no-ops, so callers that don't
        // need the result may pass null.
        V2TIMManager.getMessageManager().getGroupHistoryMessageList(groupId, count, lastMsg,
                new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onSuccess(List<V2TIMMessage> messages) {
                        if (callback != null) {
                            callback.onSuccess(messages);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        if (callback != null) {
                            callback.onError(code, desc);
                        }
                    }
                });
    }

    /**
     * Another entry point to loadGroupMessages, with the same arguments and the same results.
     */
    public static void getGroupHistoryMessages(String groupId, int count, V2TIMMessage lastMsg,
                                               V2TIMSendCallback<List<V2TIMMessage>> callback) {
        loadGroupMessages(groupId, count, lastMsg, callback);
    }

    public static void loadGroupHistory(String groupId, int count, V2TIMMessage lastMsg,
                                        V2TIMSendCallback<List<V2TIMMessage>> callback) {
        loadGroupMessages(groupId, count, lastMsg, callback);
    }
}
