/*
 * Holds one catalog entry of a course, with the owning courseId, a name, brief and presentation
 * text, a video URL, a sort position and a watch flag, plus audit fields (create and update time,
 * delete flag, version). Every field has a plain getter and setter with no checks, and unset ints
 * read as 0.
 */
package com.garlazo.kgc.http.response.course;

public class CourseCatalogEntity {
    private String brief;
    private String courseId;
    private String createTime;
    private int delFlag;
    private String id;
    private int issueStatus;
    private String name;
    private String presentation;
    /**
     * sort is a bare int and this class does no ordering, so a list built from these entries keeps
     * the order it was given unless a caller sorts by this value.
     */
    private int sort;
    private String updateTime;
    private int version;
    private String videoUrl;
    /**
     * watchFlag is an int code whose values are not fixed here; a missing value reads as 0, the
     * same as an explicit 0.
     */
    private int watchFlag;

    public String getBrief() {
        return brief;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public String getId() {
        return id;
    }

    public int getIssueStatus() {
        return issueStatus;
    }

    public String getName() {
        return name;
    }

    public String getPresentation() {
        return presentation;
    }

    public int getSort() {
        return sort;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getVersion() {
        return version;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getWatchFlag() {
        return watchFlag;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIssueStatus(int issueStatus) {
        this.issueStatus = issueStatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPresentation(String presentation) {
        this.presentation = presentation;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setWatchFlag(int watchFlag) {
        this.watchFlag = watchFlag;
    }
}
