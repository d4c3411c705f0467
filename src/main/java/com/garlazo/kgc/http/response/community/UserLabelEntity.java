/*
 * Carries one user label that Gson fills from JSON and that Android can parcel between components.
 * All eleven fields are strings, so writeToParcel and the Parcel constructor move them with
 * writeString and readString alone, which carry null without a presence byte. Both methods use the
 * same fixed order. The public no-arg constructor lets Gson and callers create empty instances.
 */
package com.garlazo.kgc.http.response.community;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 用户标签的实体类
 */
public class UserLabelEntity implements Parcelable {

    /**
     * Numeric-looking values such as version and delFlag are strings here, unlike LabelListEntity,
     * which holds its version and delFlag as Integers.
     */
    @SerializedName("createTime")
    private String createTime;
    @SerializedName("createUser")
    private String createUser;
    @SerializedName("delFlag")
    private String delFlag;
    @SerializedName("description")
    private String description;
    @SerializedName("icon")
    private String icon;
    @SerializedName("id")
    private String id;
    @SerializedName("issueStatus")
    private String issueStatus;
    @SerializedName("name")
    private String name;
    @SerializedName("updateTime")
    private String updateTime;
    @SerializedName("updateUser")
    private String updateUser;
    @SerializedName("version")
    private String version;

    /**
     * Reads the eleven strings in the order writeToParcel writes them, createTime first and
     * version last. If writeToParcel gained a string after icon and this constructor did not, the
     * new value would be read into id and every later field would be one slot off.
     */
    public UserLabelEntity(Parcel in) {
        createTime = in.readString();
        createUser = in.readString();
        delFlag = in.readString();
        description = in.readString();
        icon = in.readString();
        id = in.readString();
        issueStatus = in.readString();
        name = in.readString();
        updateTime = in.readString();
        updateUser = in.readString();
        version = in.readString();
    }

    /**
     * Android looks up this static CREATOR by name when unparcelling; it delegates to the Parcel
     * constructor.
     */
    public static final Creator<UserLabelEntity> CREATOR = new Creator<UserLabelEntity>() {
        @Override
        public UserLabelEntity createFromParcel(Parcel in) {
            return new UserLabelEntity(in);
        }

        @Override
        public UserLabelEntity[] newArray(int size) {
            return new UserLabelEntity[size];
        }
    };

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getIssueStatus() {
        return issueStatus;
    }

    public String getName() {
        return name;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public String getVersion() {
        return version;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIssueStatus(String issueStatus) {
        this.issueStatus = issueStatus;
    }
    /**
     * Leaves every field null; Gson can use this constructor to create an instance before filling
     * its fields.
     */
    public UserLabelEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(createTime);
        parcel.writeString(createUser);
        parcel.writeString(delFlag);
        parcel.writeString(description);
        parcel.writeString(icon);
        parcel.writeString(id);
        parcel.writeString(issueStatus);
        parcel.writeString(name);
        parcel.writeString(updateTime);
        parcel.writeString(updateUser);
        parcel.writeString(version);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }
}
