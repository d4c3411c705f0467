/*
 * Holds one evaluation record as plain mutable state: thirteen fields, each with a getter that
 * returns it and a setter that replaces it, with no validation, defaults or logic between them.
 * Every field except sex is a String, so ids and the creation time come back exactly as stored,
 * and any parsing or formatting is left to the caller.
 */
package com.garlazo.kgc.http.response.course;

/**
 * 评价内容
 */
public class EvaluateContentEntity {

    private String avatar;
    private String courseId;
    private String courseTeacherId;
    /**
     * Kept as text with no date type or format applied, so ordering records by it would be a
     * string comparison unless the caller parses it first.
     */
    private String createTime;
    private String dataUserId;
    private String evaluateContent;
    private String id;
    /**
     * A primitive int, so it reads 0 until set and cannot express an absent value, while the
     * String fields stay null until set.
     */
    private int sex;
    private String teacherId;
    private String type;
    private String typeIcon;
    private String typeName;
    private String userName;

    public String getAvatar() { return avatar;}

    public String getCourseId() { return courseId;}

    public String getCourseTeacherId() { return courseTeacherId;}

    public String getCreateTime() { return createTime;}

    public String getDataUserId() { return dataUserId;}

    public String getEvaluateContent() { return evaluateContent;}

    public String getId() { return id;}

    public int getSex() { return sex;}

    public String getTeacherId() { return teacherId;}

    public String getType() { return type;}

    public String getTypeIcon() { return typeIcon;}

    public String getTypeName() { return typeName;}

    public String getUserName() { return userName;}

    public void setAvatar(String avatar) { this.avatar = avatar;}

    public void setCourseId(String courseId) { this.courseId = courseId;}

    public void setCourseTeacherId(String courseTeacherId) { this.courseTeacherId = courseTeacherId;}

    public void setCreateTime(String createTime) { this.createTime = createTime;}

    public void setDataUserId(String dataUserId) { this.dataUserId = dataUserId;}

    public void setEvaluateContent(String evaluateContent) { this.evaluateContent = evaluateContent;}

    public void setId(String id) { this.id = id;}

    public void setSex(int sex) { this.sex = sex;}

    public void setTeacherId(String teacherId) { this.teacherId = teacherId;}

    public void setType(String type) { this.type = type;}

    public void setTypeIcon(String typeIcon) { this.typeIcon = typeIcon;}

    public void setTypeName(String typeName) { this.typeName = typeName;}

    public void setUserName(String userName) { this.userName = userName;}
}
