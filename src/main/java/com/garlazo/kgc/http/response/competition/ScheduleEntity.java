/*
 * Holds one competition schedule record as plain fields, carrying ids, start and end dates, live
 * info, status codes and audit columns (create and update time and user, delete flag, version).
 * Most fields have a getter and setter pair. Dates and times stay as strings, so nothing here
 * parses or validates them. Numeric codes such as status, type and issueStatus are bare ints whose
 * meanings this class does not define, and unset ones read as 0.
 */
package com.garlazo.kgc.http.response.competition;

public class ScheduleEntity {
    private String competitionId;
    private String createTime;
    private String createUser;
    private int delFlag;
    /**
     * startDate and endDate are independent strings, and nothing here checks their format or that
     * the end comes after the start.
     */
    private String endDate;
    private String id;
    private int issueStatus;
    private String liveId;
    /**
     * liveStatus is the only boxed number here, so it is null when never set. Assigning
     * getLiveStatus() to an int then throws NullPointerException, while the int fields fall back
     * to 0.
     */
    private Integer liveStatus;
    private String scheduleName;
    private String startDate;
    private int status;
    private int teamNum;
    private int type;
    private String updateTime;
    private String updateUser;
    private int version;

    public void setScheduleName(String scheduleName) {
        this.scheduleName = scheduleName;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTeamNum(int teamNum) {
        this.teamNum = teamNum;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getCompetitionId() {
        return competitionId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getId() {
        return id;
    }

    public int getIssueStatus() {
        return issueStatus;
    }

    public String getLiveId() {
        return liveId;
    }

    public Integer getLiveStatus() {
        return liveStatus;
    }

    public String getScheduleName() {
        return scheduleName;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getStatus() {
        return status;
    }

    public int getTeamNum() {
        return teamNum;
    }

    public int getType() {
        return type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public int getVersion() {
        return version;
    }

    public void setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIssueStatus(int issueStatus) {
        this.issueStatus = issueStatus;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setLiveStatus(Integer liveStatus) {
        this.liveStatus = liveStatus;
    }

    // Keys read by NotifyRouter from a notification's params or the live info answer.
    private String courseId;
    /**
     * courseId and eventId have getters but no setters, so no method of this class assigns them.
     * They stay null unless something outside these methods writes the fields directly.
     */
    private String eventId;

    public String getCourseId() {
        return courseId;
    }

    public String getEventId() {
        return eventId;
    }
}
