/*
 * Holds live-room information as thirty-two fields mapped from JSON by Gson, each annotated with
 * @SerializedName carrying the key it reads and writes. Numbers use boxed Integer, so a key absent
 * from the JSON leaves the field null rather than 0, and unboxing such a value into an int throws
 * NullPointerException. Every field except themeId has both a getter and a setter. themeId has
 * only a getter, so within this class it can be filled only by Gson's reflective field assignment
 * during deserialization.
 */
package com.garlazo.kgc.http.response.course;

import com.google.gson.annotations.SerializedName;

/**
 * 直播间信息
 */
public class LiveInfoEntity {

    /**
     * Each annotation repeats the field's own name, so renaming a field does not change its JSON
     * key as long as the annotation stays.
     */
    @SerializedName("brief")
    private String brief;
    @SerializedName("chapterId")
    private String chapterId;
    @SerializedName("courseCover")
    private String courseCover;
    /**
     * courseId is an Integer here while courseTeacherId and id are Strings, so the JSON must
     * supply a value Gson can read as an integer for this key, or deserializing the object fails.
     */
    @SerializedName("courseId")
    private Integer courseId;
    @SerializedName("courseName")
    private String courseName;
    @SerializedName("courseTeacherId")
    private String courseTeacherId;
    @SerializedName("courseType")
    private Integer courseType;
    @SerializedName("createTime")
    private String createTime;
    /**
     * createUser and updateUser are Integer ids while teacherId is a String, so callers must not
     * assume a single id type across the class.
     */
    @SerializedName("createUser")
    private Integer createUser;
    @SerializedName("delFlag")
    private Integer delFlag;
    @SerializedName("description")
    private String description;
    @SerializedName("endDay")
    private String endDay;
    @SerializedName("id")
    private String id;
    @SerializedName("issueStatus")
    private Integer issueStatus;
    @SerializedName("labelId")
    private Integer labelId;
    @SerializedName("labelLogo")
    private String labelLogo;
    @SerializedName("labelName")
    private String labelName;
    @SerializedName("payCover")
    private String payCover;
    @SerializedName("payUrl")
    private String payUrl;
    @SerializedName("presentation")
    private String presentation;
    @SerializedName("publishSecretKey")
    private String publishSecretKey;
    @SerializedName("publishServer")
    private String publishServer;
    @SerializedName("relevanceId")
    private String relevanceId;
    @SerializedName("startDay")
    private String startDay;
    @SerializedName("startTime")
    private String startTime;
    /**
     * status, issueStatus, delFlag, courseType and version hold raw codes with no enum or
     * constants here, and the class stores them unchanged.
     */
    @SerializedName("status")
    private Integer status;
    @SerializedName("teacherId")
    private String teacherId;
    @SerializedName("teacherName")
    private String teacherName;
    @SerializedName("updateTime")
    private String updateTime;
    @SerializedName("updateUser")
    private Integer updateUser;
    @SerializedName("version")
    private Integer version;

    /**
     * Getters and setters are interleaved rather than grouped, and their order has no effect on
     * behavior.
     */
    public String getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public Integer getUpdateUser() {
        return updateUser;
    }

    public Integer getVersion() {
        return version;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setCourseCover(String courseCover) {
        this.courseCover = courseCover;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseTeacherId(String courseTeacherId) {
        this.courseTeacherId = courseTeacherId;
    }

    public void setCourseType(Integer courseType) {
        this.courseType = courseType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUser(Integer createUser) {
        this.createUser = createUser;
    }

    public void setDelFlag(Integer delFlag) {
        this.delFlag = delFlag;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndDay(String endDay) {
        this.endDay = endDay;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIssueStatus(Integer issueStatus) {
        this.issueStatus = issueStatus;
    }

    public void setLabelId(Integer labelId) {
        this.labelId = labelId;
    }

    public void setLabelLogo(String labelLogo) {
        this.labelLogo = labelLogo;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setPayCover(String payCover) {
        this.payCover = payCover;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public void setPresentation(String presentation) {
        this.presentation = presentation;
    }

    public void setPublishSecretKey(String publishSecretKey) {
        this.publishSecretKey = publishSecretKey;
    }

    public String getBrief() {
        return brief;
    }

    public void setPublishServer(String publishServer) {
        this.publishServer = publishServer;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setRelevanceId(String relevanceId) {
        this.relevanceId = relevanceId;
    }

    public String getCourseCover() {
        return courseCover;
    }

    public void setStartDay(String startDay) {
        this.startDay = startDay;
    }

    public Integer getCourseId() {
        return courseId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getCourseTeacherId() {
        return courseTeacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public Integer getCourseType() {
        return courseType;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getCreateUser() {
        return createUser;
    }

    public void setUpdateUser(Integer updateUser) {
        this.updateUser = updateUser;
    }

    public Integer getDelFlag() {
        return delFlag;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public String getDescription() {
        return description;
    }

    public String getEndDay() {
        return endDay;
    }

    public String getId() {
        return id;
    }

    public Integer getIssueStatus() {
        return issueStatus;
    }

    public Integer getLabelId() {
        return labelId;
    }

    public String getLabelLogo() {
        return labelLogo;
    }

    public String getLabelName() {
        return labelName;
    }

    public String getPayCover() {
        return payCover;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public String getPresentation() {
        return presentation;
    }

    public String getPublishSecretKey() {
        return publishSecretKey;
    }

    public String getPublishServer() {
        return publishServer;
    }

    public String getRelevanceId() {
        return relevanceId;
    }

    public String getStartDay() {
        return startDay;
    }

    public String getStartTime() {
        return startTime;
    }

    public Integer getStatus() {
        return status;
    }

    // Key read by NotifyRouter from a notification's params.
    @SerializedName("themeId")
    private String themeId;

    /**
     * Returns null when the JSON had no themeId key, since nothing else in this class assigns the
     * field.
     */
    public String getThemeId() {
        return themeId;
    }
}
