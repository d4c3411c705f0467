package com.garlazo.kgc.other.im.modules.conversation;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Counts the unread messages the IM service delivers to this user and tells the watchers when the count changes. */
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
                    unreadCount++;
                    notifyWatchers();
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

    private void notifyWatchers() {
        int count = unreadCount;
        for (MessageUnreadWatcher watcher : watchers) {
            watcher.updateUnread(count);
        }
    }
}
