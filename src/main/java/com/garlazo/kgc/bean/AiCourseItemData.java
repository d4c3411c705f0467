/*
 * Plain Serializable holder for one lesson's id, title, video url and selection flag, each reached
 * through an unchecked getter and setter.
 */
package com.garlazo.kgc.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * 课时: one lesson (a video) of a course chapter; isSelected marks the one playing.
 */
public class AiCourseItemData implements Serializable {

    private String id;

    private String title;

    private String url;

    /**
     * Pins the JSON key to isSelected for Gson; with the key absent the flag keeps its default,
     * false.
     */
    @SerializedName("isSelected")
    private boolean isSelected;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
