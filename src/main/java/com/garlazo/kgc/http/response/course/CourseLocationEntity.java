/*
 * Holds one course location record with an id, a name, an int type code and an int issueStatus,
 * plus create and update times, a delete flag and a version. All fields are set and read through
 * plain accessors. Unset strings read as null and unset ints as 0, so a missing type cannot be
 * told apart from type 0.
 */
package com.garlazo.kgc.http.response.course;

public class CourseLocationEntity {
    private String createTime;
    private int delFlag;
    private String id;
    private int issueStatus;
    private String name;
    private int type;
    private String updateTime;
    private int version;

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

    public int getType() {
        return type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getVersion() {
        return version;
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

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
