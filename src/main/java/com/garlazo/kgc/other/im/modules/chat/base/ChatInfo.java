package com.garlazo.kgc.other.im.modules.chat.base;

import com.tencent.imsdk.v2.V2TIMGroupAtInfo;

import java.io.Serializable;
import java.util.List;

/** Which chat the chat screen opens ("chat_info" extra): one-to-one (type 1) or group (type 2), its id and title, and how it shows. */
public class ChatInfo implements Serializable {

    private int type = 1;
    private String id;
    private String chatName;
    private boolean dark = true;
    private boolean notShowMore;
    /** A chat with customer service. */
    public boolean isService;
    /** 1 when the conversation has been ended. */
    public int chatStatus;
    /** The group's unread @ mentions, if any. */
    private List<V2TIMGroupAtInfo> atInfoList;

    public List<V2TIMGroupAtInfo> getAtInfoList() {
        return atInfoList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public boolean isDark() {
        return dark;
    }

    public void setDark(boolean dark) {
        this.dark = dark;
    }

    public boolean isNotShowMore() {
        return notShowMore;
    }

    public void setNotShowMore(boolean notShowMore) {
        this.notShowMore = notShowMore;
    }
}
