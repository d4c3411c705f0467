package com.garlazo.kgc.bean;

import java.io.Serializable;

/**
 * AI类型: an AI tool or scene a post was made with (id -2 is AI drawing); type picks the
 * model's icon.
 */
public class AiTypeData implements Serializable {

    private long id;

    private String name;

    private String code;

    private int type;

    private String icon;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
