package com.garlazo.kgc.bean;

/**
 * 对话 WebSocket 消息: type (1 to 3) tells which screen it is for; data is the content.
 *
 * Written from its caller (WebSocketService).
 */
public class WebSocketData {

    private int type;

    private WebCommonData data;

    public int getType() {
        return type;
    }

    public WebCommonData getData() {
        return data;
    }
}
