package com.garlazo.kgc.other.im;

import com.garlazo.kgc.other.im.base.IMEventListener;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The app's IM entry: hands the IM service's new messages to the IMEventListeners registered in the foreground. */
public final class IMKit {

    private static final List<IMEventListener> LISTENERS = new CopyOnWriteArrayList<>();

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
