package com.garlazo.kgc.bean;

/**
 * 对话 WebSocket 消息的内容 (data of {@link WebSocketData}): the text, the conversation it
 * belongs to and, for answers, extra, extraValue and extraType (1 a streamed fragment, 2 the whole
 * answer ...).
 *
 * Written from its caller (WebSocketService).
 */
public class WebCommonData {

    private String content;

    private String conversationId;

    private String extra;

    private String extraValue;

    private int extraType;

    public String getContent() {
        return content;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getExtra() {
        return extra;
    }

    public String getExtraValue() {
        return extraValue;
    }

    public int getExtraType() {
        return extraType;
    }
}
