package com.garlazo.kgc.bean;

import java.util.ArrayList;

/**
 * AI 应用 (场景): one AI scene of the creation and use lists; opening it starts the chat with
 * its settings.
 *
 * Written from its callers: code is the scene id handed to the chat (sceneId), prompt its
 * keyword, hint the assistant's opening text, tips the suggested questions.
 */
public class AiUseData {

    public long code;

    public String title;

    public String content;

    /** 封面 */
    public String cover;

    public String logo;

    public String prompt;

    public String hint;

    public ArrayList<String> tips;

    /** 使用人数 */
    public int usedCount;
}
