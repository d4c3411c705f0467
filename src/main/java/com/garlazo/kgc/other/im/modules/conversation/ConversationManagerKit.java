package com.garlazo.kgc.other.im.modules.conversation;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the logged-in user's total of unread messages (over all conversations of the IM service) and tells the
 * watchers when it changes: after each new message and after log-in or log-out.
 */
public final class ConversationManagerKit {

    /** Told the total unread count whenever it changes. */
    public interface MessageUnreadWatcher {
        void updateUnread(int count);
    }

    private static final ConversationManagerKit INSTANCE = new ConversationManagerKit();

    private final List<MessageUnreadWatcher> watchers = new CopyOnWriteArrayList<>();
    private volatile int unreadCount;

    private ConversationManagerKit() {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                if (!msg.isSelf()) {
                    refresh();
                }
            }
        });
    }

    public static ConversationManagerKit getInstance() {
        return INSTANCE;
    }

    /** Adds a watcher and tells it the current count at once. */
    public void addUnreadWatcher(MessageUnreadWatcher watcher) {
        if (watcher != null && !watchers.contains(watcher)) {
            watchers.add(watcher);
            watcher.updateUnread(unreadCount);
        }
    }

    public void removeUnreadWatcher(MessageUnreadWatcher watcher) {
        watchers.remove(watcher);
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /** Reads the total again from the IM service (0 when nobody is logged in) and tells the watchers if it changed. */
    public void refresh() {
        if (V2TIMManager.getInstance().getLoginUser() == null) {
            update(0);
            return;
        }
        V2TIMManager.getConversationManager().getTotalUnreadMessageCount(new V2TIMValueCallback<Long>() {
            @Override
            public void onSuccess(Long total) {
                update(total == null ? 0 : total.intValue());
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    private void update(int count) {
        if (count != unreadCount) {
            unreadCount = count;
            notifyWatchers();
        }
    }

    private void notifyWatchers() {
        int count = unreadCount;
        for (MessageUnreadWatcher watcher : watchers) {
            watcher.updateUnread(count);
        }
    }
}
