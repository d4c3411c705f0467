/*
 * Describes one game or label entry that can be built either from JSON or by hand through the
 * three-argument constructor. Its name and cover picture accept several JSON key spellings, so one
 * class can read lists from responses that name those fields differently. A selection flag and a
 * nullable type sit alongside the server fields.
 */
package com.garlazo.kgc.http.response.user;

import com.google.gson.annotations.SerializedName;

public class GameListEntity {
    private String createTime;
    private int delFlag;
    /**
     * Gson reads labelName from labelName, gameName or name, and writes it back only as labelName;
     * if a response carries more than one of these keys, the last one read wins.
     */
    @SerializedName(alternate = {"gameName", "name"}, value = "labelName")
    private String labelName;
    @SerializedName(alternate = {"imageUrl", "gamePicture"}, value = "coverPicture")
    private String coverPicture;
    private String id;
    private int issueStatus;

    private boolean isSelected;

    private Integer type;

    private String updateTime;
    private int version;

    /**
     * With no no-argument constructor, this is the only way to build one in code; the int fields
     * then default to 0, type to null and isSelected to false.
     */
    public GameListEntity(String id, String labelName, String coverPicture) {
        this.id = id;
        this.labelName = labelName;
        this.coverPicture = coverPicture;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public String getLabelName() {
        return labelName;
    }

    public String getCoverPicture() {
        return coverPicture;
    }

    public String getId() {
        return id;
    }

    public int getIssueStatus() {
        return issueStatus;
    }

    public Integer getType() {
        return type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getVersion() {
        return version;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setCoverPicture(String coverPicture) {
        this.coverPicture = coverPicture;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIssueStatus(int issueStatus) {
        this.issueStatus = issueStatus;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
