/*
 * Describes one daily task: its name, icon, task code, a growth value award, the two counts doNum
 * and num, and the same skip fields (skipCode, skipParam, skipType, skipUrl) that
 * SystemNotifyEntity carries. Each field is read from a JSON key of the same name through
 * @SerializedName. The class does nothing beyond storing and returning values.
 */
package com.garlazo.kgc.http.response.user;

import com.google.gson.annotations.SerializedName;

public class UserDailyTaskEntity {
    /**
     * All numbers here are boxed Integer, so a missing key leaves null. Unboxing such a value, for
     * instance when comparing doNum with num as ints, throws NullPointerException, so check for
     * null first.
     */
    @SerializedName("awardGrowthValue")
    private Integer awardGrowthValue;
    @SerializedName("doNum")
    private Integer doNum;
    @SerializedName("icon")
    private String icon;
    @SerializedName("id")
    private String id;
    @SerializedName("issueStatus")
    private Integer issueStatus;
    @SerializedName("name")
    private String name;
    @SerializedName("num")
    private Integer num;
    @SerializedName("skipCode")
    private String skipCode;
    @SerializedName("skipParam")
    private String skipParam;
    @SerializedName("skipType")
    private Integer skipType;
    @SerializedName("skipUrl")
    private String skipUrl;
    /**
     * id and taskCode are both strings stored independently, and nothing here links or checks one
     * against the other.
     */
    @SerializedName("taskCode")
    private String taskCode;

    public Integer getAwardGrowthValue() {
        return awardGrowthValue;
    }

    public Integer getDoNum() {
        return doNum;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public Integer getIssueStatus() {
        return issueStatus;
    }

    public String getName() {
        return name;
    }

    public Integer getNum() {
        return num;
    }

    public String getSkipCode() {
        return skipCode;
    }

    public String getSkipParam() {
        return skipParam;
    }

    public Integer getSkipType() {
        return skipType;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public void setAwardGrowthValue(Integer awardGrowthValue) {
        this.awardGrowthValue = awardGrowthValue;
    }

    public void setDoNum(Integer doNum) {
        this.doNum = doNum;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIssueStatus(Integer issueStatus) {
        this.issueStatus = issueStatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public void setSkipCode(String skipCode) {
        this.skipCode = skipCode;
    }

    public void setSkipParam(String skipParam) {
        this.skipParam = skipParam;
    }

    public void setSkipType(Integer skipType) {
        this.skipType = skipType;
    }

    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }
}
