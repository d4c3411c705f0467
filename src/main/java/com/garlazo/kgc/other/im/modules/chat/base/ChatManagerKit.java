package com.garlazo.kgc.other.im.modules.chat.base;

import android.text.TextUtils;

import com.garlazo.kgc.other.im.base.IUIKitCallBack;
import com.garlazo.kgc.other.im.modules.message.MessageInfo;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;

import java.util.List;

/**
 * Sends the messages of one chat through the IM service: typed text and forwarded messages. While the chat
 * shows, what the peer of a one-to-one chat sent counts as read.
 */
public class ChatManagerKit {

    private static final String MODULE = "ChatManagerKit";
    /** Forwards each message by itself; any other mode sends them merged into one text message. */
    public static final int FORWARD_MODE_ONE_BY_ONE = 0;

    private final ChatInfo chatInfo;
    private boolean chatShowing;
    /** Shows a message forwarded into this very chat (the IM service tells the sender of it by the send only). */
    private java.util.function.Consumer<V2TIMMessage> shownHere;

    public ChatManagerKit(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    public void setShownHere(java.util.function.Consumer<V2TIMMessage> shownHere) {
        this.shownHere = shownHere;
    }

    public ChatInfo getCurrentChatInfo() {
        return chatInfo;
    }

    private boolean isGroup() {
        return chatInfo.getType() == V2TIMConversation.V2TIM_GROUP;
    }

    /** Sends the text to this chat: to the peer (one-to-one) or to the group. */
    public void sendMessage(String text, IUIKitCallBack callBack) {
        if (TextUtils.isEmpty(text)) {
            if (callBack != null) {
                callBack.onError(MODULE, -1, "empty message");
            }
            return;
        }
        send(V2TIMManager.getMessageManager().createTextMessage(text), isGroup(), chatInfo.getId(), false, false, callBack);
    }

    /**
     * Forwards the messages to the conversation id (a group or a user): mode 0 sends a copy of each, other modes
     * one text message headed by the title with a line per message. A forward into this very chat
     * (selfConversation) shows in it through shownHere.
     */
    public void forwardMessage(List<MessageInfo> messages, boolean isGroup, String id, String title, int mode,
                               boolean selfConversation, boolean isOnline, IUIKitCallBack callBack) {
        if (messages == null || messages.isEmpty() || TextUtils.isEmpty(id)) {
            if (callBack != null) {
                callBack.onError(MODULE, -1, "nothing to forward");
            }
            return;
        }
        if (mode == FORWARD_MODE_ONE_BY_ONE) {
            int[] left = {messages.size()};
            boolean[] failed = {false};
            for (MessageInfo info : messages) {
                V2TIMMessage copy = copyOf(info);
                if (copy == null) {
                    left[0]--;
                    continue;
                }
                send(copy, isGroup, id, isOnline, selfConversation, new IUIKitCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        if (--left[0] == 0 && !failed[0] && callBack != null) {
                            callBack.onSuccess(null);
                        }
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        if (!failed[0]) {
                            failed[0] = true;
                            if (callBack != null) {
                                callBack.onError(module, errCode, errMsg);
                            }
                        }
                    }
                });
            }
            if (left[0] == 0 && callBack != null) {
                callBack.onSuccess(null);
            }
        } else {
            StringBuilder merged = new StringBuilder(title == null ? "" : title);
            for (MessageInfo info : messages) {
                merged.append('\n').append(info.getFromUser()).append(": ").append(info.getExtra());
            }
            send(V2TIMManager.getMessageManager().createTextMessage(merged.toString()), isGroup, id, isOnline, selfConversation, callBack);
        }
    }

    /** A new message with the body of the item's message, or null when it has none. */
    private static V2TIMMessage copyOf(MessageInfo info) {
        V2TIMMessage message = info.getTimMessage();
        if (message == null) {
            return null;
        }
        switch (message.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                return V2TIMManager.getMessageManager().createTextMessage(message.getTextElem().getText());
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                return V2TIMManager.getMessageManager().createImageMessage(message.getImageElem().getPath());
            case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                V2TIMCustomElem elem = message.getCustomElem();
                return V2TIMManager.getMessageManager().createCustomMessage(elem.getData(), elem.getDescription(), elem.getExtension());
            default:
                return null;
        }
    }

    private void send(V2TIMMessage message, boolean isGroup, String id, boolean onlineUserOnly, boolean here, IUIKitCallBack callBack) {
        V2TIMManager.getMessageManager().sendMessage(message, isGroup ? null : id, isGroup ? id : null,
                V2TIMMessage.V2TIM_PRIORITY_DEFAULT, onlineUserOnly, null, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSuccess(V2TIMMessage sent) {
                        if (here && shownHere != null) {
                            shownHere.accept(sent);
                        }
                        if (callBack != null) {
                            callBack.onSuccess(sent);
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

    /** Whether the chat is on screen; when it comes on screen, a one-to-one chat's messages count as read. */
    public void setChatShowing(boolean showing) {
        chatShowing = showing;
        if (showing) {
            markRead();
        }
    }

    public boolean isChatShowing() {
        return chatShowing;
    }

    /** Marks what the peer of a one-to-one chat sent as read. */
    public void markRead() {
        if (!isGroup() && !TextUtils.isEmpty(chatInfo.getId()) && V2TIMManager.getInstance().getLoginUser() != null) {
            V2TIMManager.getConversationManager().markC2CMessageAsRead(chatInfo.getId(), null);
        }
    }
}
