package com.garlazo.kgc.bean;

/**
 * AI 创作历史: one earlier AI chat of the creation history list; opening it resumes the chat.
 *
 * Written from its callers (AiCreationHistoryAdapter, AiCreationHistoryActivity): id -1 marks a
 * placeholder the list drops; chatId, aiType, aiId and aiName are handed to the chat screen.
 */
public class HistoryItemData {

    public long id;

    public String title;

    public long chatId;

    public String aiType;

    public String aiId;

    public String aiName;

    public String aiIcon;

    public String createTime;
}
