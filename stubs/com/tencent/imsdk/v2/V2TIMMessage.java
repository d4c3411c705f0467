// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): a loopback chat service in memory; only the members this app calls.
package com.tencent.imsdk.v2;

/** One chat message: sender (with the nickname and avatar of the sender's profile), receiver (user or group), text, time. */
public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;

    public static final int V2TIM_PRIORITY_DEFAULT = 0;
    public static final int V2TIM_PRIORITY_HIGH = 1;
    public static final int V2TIM_PRIORITY_NORMAL = 2;
    public static final int V2TIM_PRIORITY_LOW = 3;

    private String msgID;
    private String sender;
    private String nickName;
    private String faceUrl;
    private String userID;
    private String groupID;
    private long timestamp;
    private long seq;
    private final V2TIMTextElem textElem;
    private final V2TIMCustomElem customElem;
    private final V2TIMImageElem imageElem;

    V2TIMMessage(V2TIMTextElem textElem) { this(textElem, null); }

    V2TIMMessage(V2TIMTextElem textElem, V2TIMCustomElem customElem) { this(textElem, customElem, null); }

    V2TIMMessage(V2TIMTextElem textElem, V2TIMCustomElem customElem, V2TIMImageElem imageElem) {
        this.textElem = textElem;
        this.customElem = customElem;
        this.imageElem = imageElem;
    }

    public String getMsgID() { return msgID; }

    public String getSender() { return sender; }

    public String getNickName() { return nickName; }

    public String getFaceUrl() { return faceUrl; }

    /** The other party of a one-to-one message (the receiver for a sent one). */
    public String getUserID() { return userID; }

    public String getGroupID() { return groupID; }

    public long getTimestamp() { return timestamp; }

    public int getElemType() {
        if (textElem != null) return V2TIM_ELEM_TYPE_TEXT;
        if (imageElem != null) return V2TIM_ELEM_TYPE_IMAGE;
        return customElem != null ? V2TIM_ELEM_TYPE_CUSTOM : V2TIM_ELEM_TYPE_NONE;
    }

    public V2TIMTextElem getTextElem() { return textElem; }

    public V2TIMCustomElem getCustomElem() { return customElem; }

    public V2TIMImageElem getImageElem() { return imageElem; }

    /** The SDK's inner message, which tells a group message from a one-to-one one. */
    public com.tencent.imsdk.message.Message getMessage() {
        return new com.tencent.imsdk.message.Message(groupID != null
                ? com.tencent.imsdk.message.Message.MESSAGE_TYPE_GROUP : com.tencent.imsdk.message.Message.MESSAGE_TYPE_C2C);
    }

    /** The position of the message in the service's store (1 for the first message sent). */
    long getSeq() { return seq; }

    public boolean isSelf() {
        String me = V2TIMManager.getInstance().getLoginUser();
        return me != null && me.equals(sender);
    }

    void stamp(String msgID, long seq, String sender, String userID, String groupID, long timestamp) {
        this.seq = seq;
        this.msgID = msgID;
        this.sender = sender;
        V2TIMUserFullInfo profile = V2TIMManager.getInstance().getProfile(sender);
        this.nickName = profile != null ? profile.getNickname() : null;
        this.faceUrl = profile != null ? profile.getFaceUrl() : null;
        this.userID = userID;
        this.groupID = groupID;
        this.timestamp = timestamp;
    }
}
