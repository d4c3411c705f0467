package com.garlazo.kgc.bean;

/**
 * AI 绘画请求: what AiDrawingFragment sends to create a drawing.
 *
 * Written from its callers; step and loraStrength are the texts shown beside the seek bars.
 */
public class AiDrawingSendData {

    /** 提示词 */
    public String prompt;

    /** 风格模型 ({@link AiDrawingImg#model}) */
    public String style;

    /** 尺寸: 1-based index of the size row (1 = "1:1" ... 5 = "16:9") */
    public int size;

    /** 高清 */
    public boolean rectify;

    /** 面部修复 */
    public boolean facial;

    /** 采样步数 */
    public String step;

    /** lora 模型, "" for none */
    public String lora;

    /** lora 强度 */
    public String loraStrength;

    /** 采样方式 */
    public String way;
}
