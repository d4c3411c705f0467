package com.garlazo.kgc.bean;

import java.util.List;

/**
 * 语言模型对话历史: one earlier question (title) with the answers of each model asked.
 *
 * Written from its callers (AiLanguageChatFragment, LanguageShareActivity).
 */
public class HistoryLanguageData {

    /** 问题 */
    public String title;

    public List<Answer> answers;

    /** 一个模型的回答 */
    public static class Answer {

        public String content;

        public int modelId;

        public String createTime;

        public String modelName;

        public String modelLogo;

        public String modelDescribe;

        /** 首字用时 */
        public int firstWordTime;

        /** 总用时 */
        public String wholeTime;
    }
}
