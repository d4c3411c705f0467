/*
 * Holds one open-class record as fourteen plain fields with getters and setters and no other
 * logic. Its fields match DataGameCharacterCourseBean in GetCourseDetailByIdEntity, except that it
 * adds courseType and has no updateUser, so code moving data between the two must handle those two
 * fields separately.
 */
package com.garlazo.kgc.http.response.course;

/**
 * 公开课
 */
public class OpenClassEntity {

    private String brief;
    /**
     * courseType, delFlag, issueStatus, version and watchFlag are primitive ints, so each reads 0
     * until set, and an unset value cannot be told apart from an explicit 0.
     */
    private int courseType;
    private String coverUrl;
    private String createTime;
    private int delFlag;
    private String gameCharacterId;
    private String id;
    private int issueStatus;
    private String presentation;
    private String title;
    private String updateTime;
    private int version;
    private String videoUrl;
    private int watchFlag;

    /**
     * The videoUrl and watchFlag setters come first and the other setters come after the getters;
     * this order does not affect behavior.
     */
    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl;}

    public void setWatchFlag(int watchFlag) { this.watchFlag = watchFlag;}

    public String getBrief() { return brief;}

    public int getCourseType() { return courseType;}

    public String getCoverUrl() { return coverUrl;}

    public String getCreateTime() { return createTime;}

    public int getDelFlag() { return delFlag;}

    public String getGameCharacterId() { return gameCharacterId;}

    public String getId() { return id;}

    public int getIssueStatus() { return issueStatus;}

    public String getPresentation() { return presentation;}

    public String getTitle() { return title;}

    public String getUpdateTime() { return updateTime;}

    public int getVersion() { return version;}

    public String getVideoUrl() { return videoUrl;}

    public int getWatchFlag() { return watchFlag;}

    public void setBrief(String brief) { this.brief = brief;}

    public void setCourseType(int courseType) { this.courseType = courseType;}

    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl;}

    public void setCreateTime(String createTime) { this.createTime = createTime;}

    public void setDelFlag(int delFlag) { this.delFlag = delFlag;}

    public void setGameCharacterId(String gameCharacterId) { this.gameCharacterId = gameCharacterId;}

    public void setId(String id) { this.id = id;}

    public void setIssueStatus(int issueStatus) { this.issueStatus = issueStatus;}

    public void setPresentation(String presentation) { this.presentation = presentation;}

    public void setTitle(String title) { this.title = title;}

    public void setUpdateTime(String updateTime) { this.updateTime = updateTime;}

    public void setVersion(int version) { this.version = version;}
}
