/*
 * Holds one item of a points listing as Gson reads it from a JSON response, with each key mapped
 * one-to-one onto a private field by @SerializedName and exposed through plain getters and
 * setters. Gson fills the fields directly rather than through the setters, so logic added to a
 * setter won't run during parsing. No field is checked or defaulted: any key missing from the JSON
 * leaves its field null.
 */
package com.garlazo.kgc.http.response.wallet;

import com.google.gson.annotations.SerializedName;

public class PointProductEntity {
    
    @SerializedName(value = "cover")
    private String cover;
    /**
     * Times are kept as the raw strings the server sends; nothing here parses them, so sorting or
     * formatting by time needs its own parsing.
     */
    @SerializedName(value = "createTime")
    private String createTime;
    @SerializedName(value = "createUser")
    private String createUser;
    @SerializedName(value = "delFlag")
    private Integer delFlag;
    @SerializedName(value = "id")
    private String id;
    /**
     * inventory and sort are plain numbers with no range check, so zero or negative values pass
     * through unchanged.
     */
    @SerializedName(value = "inventory")
    private Integer inventory;
    @SerializedName(value = "issueStatus")
    private Integer issueStatus;
    @SerializedName(value = "name")
    private String name;
    /**
     * Numeric fields are boxed Integer, so an absent or JSON-null value stays null and unboxing it
     * into an int throws NullPointerException; check before arithmetic or comparison.
     */
    @SerializedName(value = "points")
    private Integer points;
    @SerializedName(value = "presentation")
    private String presentation;
    @SerializedName(value = "sort")
    private Integer sort;
    @SerializedName(value = "updateTime")
    private String updateTime;
    @SerializedName(value = "updateUser")
    private String updateUser;
    @SerializedName(value = "version")
    private Integer version;
    
    /**
     * Getters return the stored reference as is, so a null from the JSON reaches the caller as
     * null.
     */
    public String getCover() {
        return cover;
    }
    
    public String getCreateTime() {
        return createTime;
    }
    
    public String getCreateUser() {
        return createUser;
    }
    
    public Integer getDelFlag() {
        return delFlag;
    }
    
    public String getId() {
        return id;
    }
    
    public Integer getInventory() {
        return inventory;
    }
    
    public Integer getIssueStatus() {
        return issueStatus;
    }
    
    public String getName() {
        return name;
    }
    
    public Integer getPoints() {
        return points;
    }
    
    public String getPresentation() {
        return presentation;
    }
    
    public Integer getSort() {
        return sort;
    }
    
    public String getUpdateTime() {
        return updateTime;
    }
    
    public String getUpdateUser() {
        return updateUser;
    }
    
    public Integer getVersion() {
        return version;
    }
    
    public void setCover(String cover) {
        this.cover = cover;
    }
    
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    
    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }
    
    public void setDelFlag(Integer delFlag) {
        this.delFlag = delFlag;
    }
    
    public void setId(String id) {
        this.id = id;
    }
    
    public void setInventory(Integer inventory) {
        this.inventory = inventory;
    }
    
    public void setIssueStatus(Integer issueStatus) {
        this.issueStatus = issueStatus;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public void setPoints(Integer points) {
        this.points = points;
    }
    
    public void setPresentation(String presentation) {
        this.presentation = presentation;
    }
    
    public void setSort(Integer sort) {
        this.sort = sort;
    }
    
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
    
    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }
    
    public void setVersion(Integer version) {
        this.version = version;
    }
}
