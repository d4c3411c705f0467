package app.util2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garlazo.kgc.app.AppApplication;
import com.garlazo.kgc.manager.AppManager;
import com.garlazo.kgc.other.im.modules.chat.base.ChatInfo;
import com.garlazo.kgc.ui.activity.chat.ChatActivity;

/**
 * Opens the chat screen (ChatActivity, given the ChatInfo as "chat_info")
 * for a one-to-one (type 1) or group (type 2) chat.
 */
public final class ChatNavigator {

    private static final ChatNavigator INSTANCE = new ChatNavigator();

    private ChatNavigator() {}

    public static ChatNavigator getInstance() {
        return INSTANCE;
    }

    /** A chat with a user (or group) in the given colour mode. */
    public void startChat(int type, String id, String name, Boolean dark) {
        ChatInfo info = new ChatInfo();
        info.setType(type);
        info.setId(id);
        info.setChatName(name);
        info.setDark(dark == null || dark);
        start(info);
    }

    /** A chat with customer service (isService: its "more" menu is hidden) or a user; notShowMore hides the menu too. */
    public void startServiceChat(int type, String id, String name, boolean isService, boolean notShowMore) {
        ChatInfo info = new ChatInfo();
        info.setType(type);
        info.setId(id);
        info.setChatName(name);
        info.isService = isService;
        info.setNotShowMore(notShowMore);
        start(info);
    }

    private void start(ChatInfo info) {
        if (TextUtils.isEmpty(info.getId())) {
            return;
        }
        Context context = AppManager.getInstance().getTopActivity();
        if (context == null) {
            context = AppApplication.getAppContext();
        }
        Intent intent = new Intent();
        intent.setClass(context, ChatActivity.class);
        intent.putExtra("chat_info", info);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
