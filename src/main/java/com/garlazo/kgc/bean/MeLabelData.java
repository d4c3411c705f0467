package com.garlazo.kgc.bean;

/**
 * 我的页面的功能入口: made on the client, e.g. MeLabelData(1, "我的问答", icon, 0). type (1 to 8)
 * keys the click and the unread count; count above 0 shows the dot.
 *
 * Written from its caller (PersonFragment).
 */
public class MeLabelData {

    public int type;

    public String label;

    /** drawable resource */
    public int icon;

    /** 未读数 */
    public int count;

    public MeLabelData(int type, String label, int icon, int count) {
        this.type = type;
        this.label = label;
        this.icon = icon;
        this.count = count;
    }
}
