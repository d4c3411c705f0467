package com.garlazo.kgc.bean;

import java.io.Serializable;

/**
 * 语言模型: one AI language model the chat can ask (its id, type, name and logo); isSelected marks
 * the models picked for the next question.
 */
public class LanguageModelData implements Serializable {

    private int modelId;

    private int type;

    private String name;

    private String logo;

    private boolean isSelected;

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
