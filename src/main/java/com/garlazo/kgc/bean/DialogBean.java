package com.garlazo.kgc.bean;

/**
 * 弹窗内容: what a home dialog shows, filled by the pages from a BannerData.
 * style and type are one value (the text dialog's look, 1 to 3); img is picture;
 * cancelText/confirmText are cancel/confirm.
 */
public class DialogBean {

    /**
     * Text dialog look: 1, 2 or 3.
     */
    private int type;

    /**
     * Picture of a picture dialog.
     */
    private String picture;

    private String title;

    private String content;

    private String cancel;

    private String confirm;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCancel() {
        return cancel;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public String getConfirm() {
        return confirm;
    }

    public void setConfirm(String confirm) {
        this.confirm = confirm;
    }

    public int getStyle() {
        return type;
    }

    public void setStyle(int value) {
        this.type = value;
    }

    public String getImg() {
        return picture;
    }

    public void setImg(String value) {
        this.picture = value;
    }

    public String getCancelText() {
        return cancel;
    }

    public void setCancelText(String value) {
        this.cancel = value;
    }

    public String getConfirmText() {
        return confirm;
    }

    public void setConfirmText(String value) {
        this.confirm = value;
    }
}
