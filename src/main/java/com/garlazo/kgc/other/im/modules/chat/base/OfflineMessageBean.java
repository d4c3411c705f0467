package com.garlazo.kgc.other.im.modules.chat.base;

/**
 * 离线推送消息内容, 以 json 放在 IM 离线推送的扩展字段里, 点击通知后由 PushIntentParser 解析.
 */
public class OfflineMessageBean {

    // 会话类型, 1 = 通知类消息 (点击后打开通知页)
    public int chatType;
}
