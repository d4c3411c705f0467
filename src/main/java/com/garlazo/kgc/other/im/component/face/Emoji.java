package com.garlazo.kgc.other.im.component.face;

import android.graphics.Bitmap;

/** One emoji of the input panel: its code as typed into the text ("[name]") and its picture. */
public class Emoji {

    private String filter;
    private Bitmap icon;
    private int width;
    private int height;

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
        if (icon != null) {
            width = icon.getWidth();
            height = icon.getHeight();
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
