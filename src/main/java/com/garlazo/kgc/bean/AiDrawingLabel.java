package com.garlazo.kgc.bean;

/**
 * AI 绘画的风格/lora 分类标签 (styleLabels, loraLabels of {@link AiDrawingStyle}).
 *
 * Written from its callers: name is shown and matched against {@link AiDrawingImg#label};
 * selected is local state.
 */
public class AiDrawingLabel {

    public String name;

    /** 是否选中 (not from the server) */
    public boolean selected;
}
