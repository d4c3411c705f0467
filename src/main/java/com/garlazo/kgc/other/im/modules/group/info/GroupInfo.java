package com.garlazo.kgc.other.im.modules.group.info;

import com.garlazo.kgc.other.im.modules.chat.base.ChatInfo;
import com.tencent.imsdk.v2.V2TIMConversation;

/** A group chat: a ChatInfo of the group type. */
public class GroupInfo extends ChatInfo {

    public GroupInfo() {
        setType(V2TIMConversation.V2TIM_GROUP);
    }
}
