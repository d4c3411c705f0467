package com.garlazo.kgc.bean;

/**
 * 赛事分类: one category tab of the match list; type is the filter sent with the match request
 * ("all" for the local first tab, ActivityLabel("", "全部分类", "", "all", false)).
 *
 * Written from its callers (MatchFragment, ActivityLabelAdapter); selected is local state.
 */
public class ActivityLabel {

    private String id;

    private String labelName;

    private String iconUrl;

    private String type;

    private boolean selected;

    public ActivityLabel() {
    }

    public ActivityLabel(String id, String labelName, String iconUrl, String type, boolean selected) {
        this.id = id;
        this.labelName = labelName;
        this.iconUrl = iconUrl;
        this.type = type;
        this.selected = selected;
    }

    public String getLabelName() {
        return labelName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
