package shared.app.core.support;

import com.garlazo.kgc.app.AppApplication;
import com.garlazo.kgc.other.im.modules.conversation.ConversationManagerKit;

/** Puts the unread IM count on the launcher badge through the application's activity tracker. */
public final class UnreadWatcher implements ConversationManagerKit.MessageUnreadWatcher {

    private final AppApplication.ActivityTracker tracker;

    public UnreadWatcher(AppApplication.ActivityTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void updateUnread(int count) {
        tracker.setBadge(count);
    }
}
