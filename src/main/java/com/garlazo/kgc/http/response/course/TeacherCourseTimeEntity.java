/*
 * Holds one time slot of a teacher's course, including its name, price, flags, and submission
 * details, as plain fields with getters and setters and no further logic.
 */
package com.garlazo.kgc.http.response.course;

public class TeacherCourseTimeEntity {

    private String createTime;
    private String jobContent;
    private String coursePrivateDayId;
    private String id;
    private String timeName;
    /**
     * Price is kept as text, so any numeric use needs the caller to parse it. A malformed or null
     * value then fails in that parsing, not here.
     */
    private String price;
    /**
     * A primitive int, so it can never be null: an unset flag reads as 0. The same holds for sort,
     * issueStatus, delFlag, version, status, and submitFlag.
     */
    private int useFlag;
    private String submitContent;
    private int sort;
    private int issueStatus;
    private String jobTitle;
    private int delFlag;
    private String updateTime;
    private int version;
    private String userId;
    private int status;
    private int submitFlag;
    private String submitTime;

    /**
     * Sets id, timeName, price, and useFlag only. Other fields start as null for strings and 0 for
     * ints until their setters are called.
     */
    public TeacherCourseTimeEntity(String id, String timeName, String price, int useFlag) {
        this.id = id;
        this.timeName = timeName;
        this.price = price;
        this.useFlag = useFlag;
    }

    /**
     * Only stores the value; nothing in this class orders slots by it.
     */
    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubmitContent(String submitContent) {
        this.submitContent = submitContent;
    }

    public void setSubmitFlag(int submitFlag) {
        this.submitFlag = submitFlag;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public void setTimeName(String timeName) {
        this.timeName = timeName;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUseFlag(int useFlag) {
        this.useFlag = useFlag;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getCoursePrivateDayId() {
        return coursePrivateDayId;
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

    public String getJobContent() {
        return jobContent;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getPrice() {
        return price;
    }

    public int getSort() {
        return sort;
    }

    public int getStatus() {
        return status;
    }

    public String getSubmitContent() {
        return submitContent;
    }

    public int getSubmitFlag() {
        return submitFlag;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public String getTimeName() {
        return timeName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getUseFlag() {
        return useFlag;
    }

    public String getUserId() {
        return userId;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Links this slot to its day record; the class stores only the identifier string, not the
     * record.
     */
    public void setCoursePrivateDayId(String coursePrivateDayId) {
        this.coursePrivateDayId = coursePrivateDayId;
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

    public void setJobContent(String jobContent) {
        this.jobContent = jobContent;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
