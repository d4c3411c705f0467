package com.garlazo.kgc.bean;

import java.io.Serializable;

/**
 * AI 绘画作品: one drawing of the history list, or the one just drawn.
 *
 * Written from its callers: AiDrawingItemData("", imgUrl, prompt, styleName, time) for a fresh
 * drawing; handed to AiDrawingDetailActivity as a Serializable extra.
 */
public class AiDrawingItemData implements Serializable {

    public String id;

    /** 图片地址 */
    public String picture;

    /** 提示词 */
    public String prompt;

    /** 风格名称 */
    public String sceneName;

    public String createTime;

    public AiDrawingItemData() {
    }

    public AiDrawingItemData(String id, String picture, String prompt, String sceneName, String createTime) {
        this.id = id;
        this.picture = picture;
        this.prompt = prompt;
        this.sceneName = sceneName;
        this.createTime = createTime;
    }
}
