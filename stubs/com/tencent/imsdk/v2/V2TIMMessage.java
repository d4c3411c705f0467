// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): a loopback chat service in memory; only the members this app calls.
package com.tencent.imsdk.v2;

/** One chat message: sender, receiver (user or group), text, time. */
public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;

    private String msgID;
    private String sender;
    private String userID;
    private String groupID;
    private long timestamp;
    private final V2TIMTextElem textElem;

    V2TIMMessage(V2TIMTextElem textElem) { this.textElem = textElem; }

    public String getMsgID() { return msgID; }

    public String getSender() { return sender; }

    /** The other party of a one-to-one message (the receiver for a sent one). */
    public String getUserID() { return userID; }

    public String getGroupID() { return groupID; }

    public long getTimestamp() { return timestamp; }

    public int getElemType() { return textElem != null ? V2TIM_ELEM_TYPE_TEXT : V2TIM_ELEM_TYPE_NONE; }

    public V2TIMTextElem getTextElem() { return textElem; }

    public boolean isSelf() {
        String me = V2TIMManager.getInstance().getLoginUser();
        return me != null && me.equals(sender);
    }

    void stamp(String msgID, String sender, String userID, String groupID, long timestamp) {
        this.msgID = msgID;
        this.sender = sender;
        this.userID = userID;
        this.groupID = groupID;
        this.timestamp = timestamp;
    }
}
