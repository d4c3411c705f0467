package com.garlazo.kgc.bean;

/**
 * AI 绘画的采样方式: one entry of the drawing options' way list.
 *
 * Written from its callers: content is the way's name (sent back as the chosen way); isChecked is
 * local state, set while the way list is shown to tick the current way.
 */
public class AiDrawingWay {

    /** 采样方式名称 */
    public String content;

    /** 是否为当前选中的方式 (not from the server) */
    public boolean isChecked;
}
