package com.garlazo.kgc.bean;

import java.util.List;

/**
 * AI 绘画的可选项: style and lora labels with their models, and the sampler ways.
 *
 * Written from its callers (AiDrawingFragment, AiStyleListCallback); any list may be missing.
 */
public class AiDrawingStyle {

    public List<AiDrawingLabel> styleLabels;

    public List<AiDrawingImg> styleImgs;

    public List<AiDrawingLabel> loraLabels;

    public List<AiDrawingImg> loraImgs;

    public List<AiDrawingWay> ways;
}
