// Stand-in for the Tencent IM SDK (com.tencent.imsdk.message): the SDK's inner message behind a V2TIMMessage; only the members this app calls.
package com.tencent.imsdk.message;

/** The inner message: whether it went to one user or to a group. */
public class Message {
    public static final int MESSAGE_TYPE_C2C = 1;
    public static final int MESSAGE_TYPE_GROUP = 2;

    private final int messageType;

    public Message(int messageType) {
        this.messageType = messageType;
    }

    public int getMessageType() {
        return messageType;
    }
}
