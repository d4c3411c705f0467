/*
 * Holds one date record of a teacher's course as plain fields with getters and setters; there is
 * no serialization or validation logic.
 */
package com.garlazo.kgc.http.response.course;

public class TeacherCourseDateEntity {

    private String createTime;
    private String id;
    private String teacherId;
    private String beginDay;

    /**
     * Fills only id and beginDay. The other strings stay null and the double fields stay 0.0 until
     * their setters run.
     */
    public TeacherCourseDateEntity(String id, String beginDay) {
        this.id = id;
        this.beginDay = beginDay;
    }

    /**
     * Kept as double, so a whole-number value such as 1 is stored and returned as 1.0. Comparisons
     * against it are numeric, not textual.
     */
    private double issueStatus;
    private String updateTime;
    private double version;
    private double delFlag;

    public String getBeginDay() {
        return beginDay;
    }

    public String getCreateTime() {
        return createTime;
    }

    public double getDelFlag() {
        return delFlag;
    }

    public String getId() {
        return id;
    }

    public double getIssueStatus() {
        return issueStatus;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public double getVersion() {
        return version;
    }

    public void setBeginDay(String beginDay) {
        this.beginDay = beginDay;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDelFlag(double delFlag) {
        this.delFlag = delFlag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIssueStatus(double issueStatus) {
        this.issueStatus = issueStatus;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVersion(double version) {
        this.version = version;
    }
}
