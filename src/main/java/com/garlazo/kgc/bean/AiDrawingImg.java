package com.garlazo.kgc.bean;

/**
 * AI 绘画的一个风格/lora 模型 (styleImgs, loraImgs of {@link AiDrawingStyle}).
 *
 * Written from its callers: img and name are shown; label is the name of the
 * {@link AiDrawingLabel} it belongs to; model is sent as the style or lora of the request; way is
 * the style's default sampler way; selected is local state.
 */
public class AiDrawingImg {

    public String img;

    public String name;

    public String label;

    public String model;

    public String way;

    /** 是否选中 (not from the server) */
    public boolean selected;
}
