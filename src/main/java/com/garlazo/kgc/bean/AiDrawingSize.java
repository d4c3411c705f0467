package com.garlazo.kgc.bean;

/**
 * AI 绘画的画面比例: one entry of the size row, made on the client.
 *
 * Written from its callers: AiDrawingSize(R.mipmap.icon_draw_1_1, "1:1"); the row shows icon and
 * marks the chosen entry with selected.
 */
public class AiDrawingSize {

    /** 比例图标 (drawable resource) */
    public int icon;

    /** 比例, e.g. "1:1" */
    public String name;

    /** 是否选中 (not from the server) */
    public boolean selected;

    public AiDrawingSize(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }
}
