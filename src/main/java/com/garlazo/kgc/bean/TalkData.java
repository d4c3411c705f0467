package com.garlazo.kgc.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * 话题: a topic tag of a post; type 0 is a topic the user typed in, not yet on the server.
 * title and content are the topic's name under other names.
 */
public class TalkData implements Serializable {

    private String id;

    @SerializedName(value = "name", alternate = {"title", "content"})
    private String name;

    private int type;

    @SerializedName("isSelected")
    private boolean isSelected;

    public TalkData() {
    }

    public TalkData(String id, String name, int type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getTitle() {
        return name;
    }

    public void setTitle(String value) {
        this.name = value;
    }

    public String getContent() {
        return name;
    }

    public void setContent(String value) {
        this.name = value;
    }

    public boolean isSelect() {
        return isSelected;
    }

    public void setSelect(boolean select) {
        this.isSelected = select;
    }
}
