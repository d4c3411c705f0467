// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): a loopback chat service in memory; only the members this app calls.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stores every sent message and delivers it to the registered listeners on the main thread: the app's
 * listeners belong to the logged-in user, so, as the real service does, not the messages that user sent
 * (the sender hears of its own message through the send callback only).
 */
public class V2TIMMessageManager {
    private final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();
    private final List<V2TIMMessage> store = Collections.synchronizedList(new ArrayList<>());
    private final Handler main = new Handler(Looper.getMainLooper());
    private long nextId = 1;

    V2TIMMessageManager() {}

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    public V2TIMMessage createTextMessage(String text) {
        return new V2TIMMessage(new V2TIMTextElem(text));
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        return new V2TIMMessage(null, null, new V2TIMImageElem(imagePath));
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        return createCustomMessage(data, null, null);
    }

    public V2TIMMessage createCustomMessage(byte[] data, String description, byte[] extension) {
        return new V2TIMMessage(null, new V2TIMCustomElem(data, description, extension));
    }

    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo,
                              V2TIMSendCallback<V2TIMMessage> callback) {
        String sender = V2TIMManager.getInstance().getLoginUser();
        if (sender == null) {
            if (callback != null) main.post(() -> callback.onError(6014, "not logged in"));
            return null;
        }
        if ((receiver == null || receiver.isEmpty()) && (groupID == null || groupID.isEmpty())) {
            if (callback != null) main.post(() -> callback.onError(6017, "no receiver"));
            return null;
        }
        String id;
        synchronized (this) {
            long seq = nextId++;
            id = "msg-" + seq;
            message.stamp(id, seq, sender, receiver, groupID, System.currentTimeMillis() / 1000);
            store.add(message);
        }
        main.post(() -> {
            if (callback != null) {
                callback.onProgress(100);
                callback.onSuccess(message);
            }
            if (sender.equals(V2TIMManager.getInstance().getLoginUser())) {
                return;
            }
            for (V2TIMAdvancedMsgListener l : listeners) {
                l.onRecvNewMessage(message);
            }
        });
        return id;
    }

    /** Up to count messages of the group sent before lastMsg (or the newest when null), newest first. */
    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg,
                                           V2TIMValueCallback<List<V2TIMMessage>> callback) {
        List<V2TIMMessage> page = new ArrayList<>();
        List<V2TIMMessage> all = getStoredMessages();
        for (int i = all.size() - 1; i >= 0 && page.size() < count; i--) {
            V2TIMMessage m = all.get(i);
            if (groupID != null && groupID.equals(m.getGroupID())
                    && (lastMsg == null || m.getSeq() < lastMsg.getSeq())) {
                page.add(m);
            }
        }
        if (callback != null) main.post(() -> callback.onSuccess(page));
    }

    /** Tells the listeners that reader has read what sender sent them (read receipts). */
    void deliverReadReceipt(String reader, String sender) {
        V2TIMMessageReceipt receipt = new V2TIMMessageReceipt(reader, System.currentTimeMillis() / 1000);
        List<V2TIMMessageReceipt> receipts = Collections.singletonList(receipt);
        main.post(() -> {
            for (V2TIMAdvancedMsgListener l : listeners) {
                l.onRecvC2CReadReceipt(receipts);
            }
        });
    }

    /** The stored messages, oldest first. */
    public List<V2TIMMessage> getStoredMessages() {
        synchronized (store) {
            return new ArrayList<>(store);
        }
    }
}
