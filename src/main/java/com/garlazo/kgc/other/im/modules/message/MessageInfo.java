package com.garlazo.kgc.other.im.modules.message;

import com.garlazo.kgc.other.im.base.IBaseInfo;
import com.tencent.imsdk.v2.V2TIMMessage;

/** One item of the chat list: the IM message it shows, its view type, sender, time and summary text. */
public class MessageInfo implements IBaseInfo {

    private V2TIMMessage timMessage;
    private int msgType;
    private String id;
    private String fromUser;
    private long msgTime;
    private boolean self;
    private Object extra;

    public V2TIMMessage getTimMessage() {
        return timMessage;
    }

    public void setTimMessage(V2TIMMessage timMessage) {
        this.timMessage = timMessage;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }
}
