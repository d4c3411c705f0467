package com.garlazo.kgc.other.im.modules.message;

import com.tencent.imsdk.v2.V2TIMMessage;

/** Fills chat items from IM messages. */
public final class MessageInfoUtil {

    private MessageInfoUtil() {}

    /** Copies what every item shares from the message: the message itself, its id, sender, time and whether it is one's own. */
    public static void setCommonAttributes(MessageInfo info, V2TIMMessage message) {
        if (info == null || message == null) {
            return;
        }
        info.setTimMessage(message);
        info.setId(message.getMsgID());
        info.setFromUser(message.getSender());
        info.setMsgTime(message.getTimestamp());
        info.setSelf(message.isSelf());
    }

    /**
     * Makes the chat item of a message: the common attributes, the element type as the view type and
     * the text (or a custom message's description) as the summary; null for a message without a body.
     */
    public static MessageInfo toMessageInfo(V2TIMMessage message) {
        if (message == null || message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_NONE) {
            return null;
        }
        MessageInfo info = new MessageInfo();
        setCommonAttributes(info, message);
        info.setMsgType(message.getElemType());
        if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            info.setExtra(message.getTextElem().getText());
        } else if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
            info.setExtra(message.getImageElem().getPath());
        } else if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            info.setExtra(message.getCustomElem().getDescription());
        }
        return info;
    }
}
