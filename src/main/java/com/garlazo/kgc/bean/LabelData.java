package com.garlazo.kgc.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * 标签数据: one tab of a labelled pager (home, science, community, course labels).
 * The pages read the same values under more than one name (id/labelId/label, name/labelName,
 * type/labelType, targetId/eventName); the extra names are accessors on the same fields.
 */
public class LabelData implements Serializable {

    @SerializedName(value = "labelId", alternate = {"id"})
    private String labelId;

    private String labelImg;

    @SerializedName(value = "labelName", alternate = {"name"})
    private String labelName;

    /**
     * Position among the labels.
     */
    private int sort;

    @SerializedName(value = "eventName", alternate = {"targetId"})
    private String eventName;

    @SerializedName(value = "labelType", alternate = {"type"})
    private String labelType;

    /**
     * Layout of the label's page (course labels).
     */
    private int showType;

    public LabelData() {
    }

    /**
     * A tab made on the client, such as the leading "全部" tab: LabelData("-1", "", "全部", 0).
     */
    public LabelData(String labelId, String labelImg, String labelName, int sort) {
        this(labelId, labelImg, labelName, sort, "", "");
    }

    /**
     * labelType is the parent label the tab's page lists under, e.g.
     * LabelData("-1", "", "全部", 0, "", parentLabel).
     */
    public LabelData(String labelId, String labelImg, String labelName, int sort, String eventName, String labelType) {
        this.labelId = labelId;
        this.labelImg = labelImg;
        this.labelName = labelName;
        this.sort = sort;
        this.eventName = eventName;
        this.labelType = labelType;
    }

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getLabelImg() {
        return labelImg;
    }

    public void setLabelImg(String labelImg) {
        this.labelImg = labelImg;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getLabelType() {
        return labelType;
    }

    public void setLabelType(String labelType) {
        this.labelType = labelType;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getId() {
        return labelId;
    }

    public void setId(String value) {
        this.labelId = value;
    }

    /**
     * The tab title.
     */
    public String getName() {
        return labelName;
    }

    public void setName(String value) {
        this.labelName = value;
    }

    /**
     * "video", "student", "train", "life" on the home labels.
     */
    public String getType() {
        return labelType;
    }

    public void setType(String value) {
        this.labelType = value;
    }

    /**
     * The label a community tab's page lists ("-1" for the leading "全部" tab).
     */
    public String getLabel() {
        return labelId;
    }

    public void setLabel(String value) {
        this.labelId = value;
    }

    /**
     * The tracking code sent when the tab is shown.
     */
    public String getTargetId() {
        return eventName;
    }

    public void setTargetId(String value) {
        this.eventName = value;
    }
}
