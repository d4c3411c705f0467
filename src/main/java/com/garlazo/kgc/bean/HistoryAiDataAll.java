package com.garlazo.kgc.bean;

import java.util.List;

/**
 * AI 对话历史: one page of earlier questions and answers of a chat or scene.
 *
 * Written from its callers (AiChatFragment, AiChatCommonActivity): each record becomes a question
 * row and an answer row.
 */
public class HistoryAiDataAll {

    public List<HistoryAiData> list;

    /** 一问一答 */
    public static class HistoryAiData {

        public String question;

        public String answer;

        public int modelType;

        public String time;
    }
}
