/*
 * Applies fixed appearance settings to the conversation list inside a given conversation layout:
 * text size, avatar corner radius, two count thresholds, and no default avatar.
 */
package com.garlazo.kgc.utils.helpers;

import com.garlazo.kgc.other.im.modules.conversation.ConversationLayout;
import com.garlazo.kgc.other.im.modules.conversation.ConversationListLayout;

public class ConversationLayoutHelper {
    /**
     * The conversationLayout argument must be non-null and must already hold its list, because
     * both are dereferenced straight away.
     */
    public static void applyConversationLayout(ConversationLayout conversationLayout) {
        ConversationListLayout listLayout = conversationLayout.getConversationList();

        //基础属性配置
        listLayout.setItemTextSize(16);//设置列表item文字大小
        listLayout.setItemAvatarRadius(12);//列表item头像圆角大小
        listLayout.setReadReceiptThreshold(10);
        listLayout.setReadCountThreshold(5);
        //关闭默认头像
        listLayout.setShowDefaultAvatar(false);




    }
}
