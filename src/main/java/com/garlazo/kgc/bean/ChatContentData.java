package com.garlazo.kgc.bean;

/**
 * 对话上下文的一轮: ChatContentData("user", question) or ChatContentData("assistant", answer);
 * the per-model history is sent as JSON with each new question.
 *
 * Written from its caller (AiLanguageChatFragment).
 */
public class ChatContentData {

    public String role;

    public String content;

    public ChatContentData(String role, String content) {
        this.role = role;
        this.content = content;
    }
}
