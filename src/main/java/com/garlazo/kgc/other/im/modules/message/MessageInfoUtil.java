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
}
