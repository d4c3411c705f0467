package com.garlazo.kgc.other.im;

import android.content.Context;
import android.text.TextUtils;

import com.garlazo.kgc.http.response.user.LoginEntity;
import com.garlazo.kgc.http.response.user.UserEntity;
import com.garlazo.kgc.manager.UserManager;
import com.garlazo.kgc.other.im.base.IMEventListener;
import com.garlazo.kgc.other.im.base.IUIKitCallBack;
import com.garlazo.kgc.other.im.config.TUIKitConfigs;
import com.garlazo.kgc.other.im.modules.conversation.ConversationManagerKit;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

/**
 * The app's IM entry: settings, log-in of the signed-in account to the IM service and log-out, and the IM
 * service's new messages handed to the IMEventListeners registered in the foreground.
 */
public final class IMKit {

    private static final String MODULE = "IMKit";
    private static final IMKit INSTANCE = new IMKit();
    private static final List<IMEventListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static TUIKitConfigs configs = new TUIKitConfigs();

    private static final V2TIMAdvancedMsgListener FORWARDER = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            for (IMEventListener listener : LISTENERS) {
                listener.onNewMessage(msg);
            }
        }
    };

    static {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(FORWARDER);
    }

    private IMKit() {}

    public static IMKit getInstance() {
        return INSTANCE;
    }

    public static TUIKitConfigs getConfigs() {
        return configs;
    }

    /**
     * Takes the settings and logs the signed-in account (UserManager) in to the IM service with its user ID
     * and userSig, unless that user is logged in already. Nobody signed in: nothing to log in.
     */
    public static void init(Context context, int sdkAppID, TUIKitConfigs configs) {
        if (configs != null) {
            IMKit.configs = configs;
        }
        LoginEntity account = UserManager.getLoginEntity();
        UserEntity user = account == null ? null : account.getUser();
        String userId = user == null ? null
                : !TextUtils.isEmpty(user.getUserId()) ? user.getUserId() : user.getId();
        if (TextUtils.isEmpty(userId) || userId.equals(V2TIMManager.getInstance().getLoginUser())) {
            return;
        }
        V2TIMManager.getInstance().login(userId, account.getUserSig(), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Timber.i("IM login %s", userId);
                ConversationManagerKit.getInstance().refresh();
            }

            @Override
            public void onError(int code, String desc) {
                Timber.w("IM login failed %d %s", code, desc);
            }
        });
    }

    /** Logs the user out of the IM service; the unread total drops to 0. */
    public static void logout(IUIKitCallBack callBack) {
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                ConversationManagerKit.getInstance().refresh();
                if (callBack != null) {
                    callBack.onSuccess(null);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callBack != null) {
                    callBack.onError(MODULE, code, desc);
                }
            }
        });
    }

    /** The app came to the foreground: the listener receives IM events from now on. */
    public static void onForeground(IMEventListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    /** The app went to the background: the listener receives no more IM events. */
    public static void onBackground(IMEventListener listener) {
        LISTENERS.remove(listener);
    }
}
