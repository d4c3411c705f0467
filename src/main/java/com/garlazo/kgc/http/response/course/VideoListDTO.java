/*
 * Holds one video entry inside a course package's videoList, as parsed from JSON with Gson through
 * @SerializedName keys that match the field names. Values are stored and returned as they are,
 * with no checks.
 */
package com.garlazo.kgc.http.response.course;

import com.google.gson.annotations.SerializedName;

public class VideoListDTO {

    @SerializedName("createTime")
    private String createTime;
    @SerializedName("createUser")
    private Integer createUser;
    @SerializedName("delFlag")
    private Integer delFlag;
    @SerializedName("description")
    private String description;
    /**
     * id is an Integer here, while videoPackageId and the ids in the other course entities of this
     * package are strings. A JSON id that cannot be read as an integer makes Gson parsing fail.
     */
    @SerializedName("id")
    private Integer id;
    @SerializedName("issueStatus")
    private Integer issueStatus;
    @SerializedName("updateTime")
    private String updateTime;
    @SerializedName("updateUser")
    private Integer updateUser;
    @SerializedName("version")
    private Integer version;
    @SerializedName("videoName")
    private String videoName;
    @SerializedName("videoPackageId")
    private String videoPackageId;
    /**
     * Kept as the response text; the class parses neither videoTime nor videoUrl.
     */
    @SerializedName("videoTime")
    private String videoTime;
    @SerializedName("videoUrl")
    private String videoUrl;

    public String getCreateTime() {return createTime;}

    public Integer getCreateUser() {return createUser;}

    public Integer getDelFlag() {return delFlag;}

    public String getDescription() {return description;}

    public Integer getId() {return id;}

    public Integer getIssueStatus() {return issueStatus;}

    public String getUpdateTime() {return updateTime;}

    public Integer getUpdateUser() {return updateUser;}

    public Integer getVersion() {return version;}

    public String getVideoName() {return videoName;}

    public String getVideoPackageId() {return videoPackageId;}

    public String getVideoTime() {return videoTime;}

    public String getVideoUrl() {return videoUrl;}

    public void setCreateTime(String createTime) {this.createTime = createTime;}

    public void setCreateUser(Integer createUser) {this.createUser = createUser;}

    public void setDelFlag(Integer delFlag) {this.delFlag = delFlag;}

    public void setDescription(String description) {this.description = description;}

    public void setId(Integer id) {this.id = id;}

    public void setIssueStatus(Integer issueStatus) {this.issueStatus = issueStatus;}

    public void setUpdateTime(String updateTime) {this.updateTime = updateTime;}

    public void setUpdateUser(Integer updateUser) {this.updateUser = updateUser;}

    public void setVersion(Integer version) {this.version = version;}

    public void setVideoName(String videoName) {this.videoName = videoName;}

    public void setVideoPackageId(String videoPackageId) {this.videoPackageId = videoPackageId;}

    public void setVideoTime(String videoTime) {this.videoTime = videoTime;}

    /**
     * Setters replace single fields and accept null, and nothing re-checks the object as a whole
     * afterwards.
     */
    public void setVideoUrl(String videoUrl) {this.videoUrl = videoUrl;}

    // Keys read by NotifyRouter from a notification's params or the live info answer.
    @SerializedName("classId")
    private String classId;

    /**
     * classId has no setter; Gson writes the field directly, so it is only filled from parsed
     * JSON.
     */
    public String getClassId() {
        return classId;
    }
}
