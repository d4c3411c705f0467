/*
 * Holds one confirmed course time slot with course and teacher ids, the teacher name, start and
 * end days, a start time, a payment link and two int status codes. All values are plain strings or
 * ints that are never parsed, so date and time formats are whatever the sender supplied. Unset int
 * fields read as 0 and unset strings as null.
 */
package com.garlazo.kgc.http.response.course;

public class ConfirmTimeEntity {
    private String courseId;
    private String endDay;
    private String id;
    /**
     * status and issueStatus are separate int codes whose values are not defined in this class.
     */
    private int issueStatus;
    /**
     * payUrl is stored exactly as given, and nothing here checks that it is non-empty or a
     * well-formed link.
     */
    private String payUrl;
    private String startDay;
    private String startTime;
    private int status;
    private String teacherId;
    private String teacherName;

    public String getCourseId() {
        return courseId;
    }

    public String getEndDay() {
        return endDay;
    }

    public String getId() {
        return id;
    }

    public int getIssueStatus() {
        return issueStatus;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public String getStartDay() {
        return startDay;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setEndDay(String endDay) {
        this.endDay = endDay;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIssueStatus(int issueStatus) {
        this.issueStatus = issueStatus;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public void setStartDay(String startDay) {
        this.startDay = startDay;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }
}
