/*
 * A process-wide singleton keeps the chat and conversation controllers in registration order. The
 * getters hand out copies, so callers can iterate over them while other code registers more.
 */
package com.garlazo.kgc.other.im.base;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Holds the chat and conversation controllers the app registers; the chat and conversation lists ask them in order. */
public final class TUIKitListenerManager {

    private static final TUIKitListenerManager INSTANCE = new TUIKitListenerManager();

    /**
     * Copy-on-write lists let registration and reading happen on different threads without
     * locking. Duplicates are not filtered, so a controller added twice is asked twice.
     */
    private final List<TUIChatControllerListener> chatListeners = new CopyOnWriteArrayList<>();
    private final List<TUIConversationControllerListener> conversationListeners = new CopyOnWriteArrayList<>();

    private TUIKitListenerManager() {}

    public static TUIKitListenerManager getInstance() {
        return INSTANCE;
    }

    public void addChatListener(TUIChatControllerListener listener) {
        if (listener != null) {
            chatListeners.add(listener);
        }
    }

    public void addConversationListener(TUIConversationControllerListener listener) {
        if (listener != null) {
            conversationListeners.add(listener);
        }
    }

    public List<TUIChatControllerListener> getChatListeners() {
        // This returns a snapshot copy, so changes the caller makes to it do not reach the
        // registry.
        return new ArrayList<>(chatListeners);
    }

    public List<TUIConversationControllerListener> getConversationListeners() {
        return new ArrayList<>(conversationListeners);
    }
}
