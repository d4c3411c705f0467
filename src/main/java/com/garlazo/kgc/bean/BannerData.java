package com.garlazo.kgc.bean;

import java.io.Serializable;

/**
 * 轮播/弹窗数据: a banner picture, a home dialog or a push message, with where a tap goes.
 * It travels in intents ("object" extra), hence Serializable.
 */
public class BannerData implements Serializable {

    private String id;

    private String title;

    private String describe;

    private String picture;

    /**
     * Picture height; with weight (its width) it gives the banner's aspect ratio.
     */
    private int height;

    /**
     * Picture width.
     */
    private int weight;

    /**
     * 1 a screen in the app chosen by skipCode, 2 skipUrl in the browser, 3 skipUrl with extras.
     */
    private int skipType;

    private String skipCode;

    private String skipUrl;

    /**
     * JSON with the target's id (BannerParam).
     */
    private String skipParam;

    /**
     * As a dialog: 1 picture, 3/4/5 text dialogs of three styles.
     */
    private int contentType;

    private String content;

    /**
     * Text of the dialog's cancel button.
     */
    private String cancel;

    /**
     * Text of the dialog's confirm button.
     */
    private String confirm;

    public BannerData() {
    }

    public BannerData(String title, int skipType, String skipCode, String skipUrl, String picture,
                      String skipParam, String describe, int height, int weight, String id,
                      int contentType, String content, String cancel, String confirm) {
        this.title = title;
        this.skipType = skipType;
        this.skipCode = skipCode;
        this.skipUrl = skipUrl;
        this.picture = picture;
        this.skipParam = skipParam;
        this.describe = describe;
        this.height = height;
        this.weight = weight;
        this.id = id;
        this.contentType = contentType;
        this.content = content;
        this.cancel = cancel;
        this.confirm = confirm;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getSkipType() {
        return skipType;
    }

    public void setSkipType(int skipType) {
        this.skipType = skipType;
    }

    public String getSkipCode() {
        return skipCode;
    }

    public void setSkipCode(String skipCode) {
        this.skipCode = skipCode;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }

    public String getSkipParam() {
        return skipParam;
    }

    public void setSkipParam(String skipParam) {
        this.skipParam = skipParam;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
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
}
