/*
 * Holds one settings record from JSON: ids and audit fields as ints; flags, description and times
 * as strings. Its getters and setters do no checks.
 */
package com.garlazo.kgc.http.response.community;

/**
 * 设置接收重要提醒的实体类
 */
public class NotifySetEntity {
    /**
     * These fields have no annotations, so Gson binds each JSON key by field name, and a renamed
     * field stops being filled.
     */
    private String createTime;
    /**
     * Primitive int fields stay 0 when the key is absent or JSON null, so 0 cannot be told apart
     * from missing. A non-numeric string under one of these keys makes Gson fail the parse.
     */
    private int createUser;
    private int delFlag;
    private String description;
    private int discussId;
    private int id;
    /**
     * The flags are strings, not booleans, so callers compare text values; nothing here lists the
     * allowed values.
     */
    private String receiveFlag;
    private String receiveImportantFlag;
    private String updateTime;
    private int updateUser;
    private int userId;
    private int version;

    public String getCreateTime() {
        return createTime;
    }

    public int getCreateUser() {
        return createUser;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public String getDescription() {
        return description;
    }

    public int getDiscussId() {
        return discussId;
    }

    public int getId() {
        return id;
    }

    public String getReceiveFlag() {
        return receiveFlag;
    }

    public String getReceiveImportantFlag() {
        return receiveImportantFlag;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getUpdateUser() {
        return updateUser;
    }

    public int getUserId() {
        return userId;
    }

    public int getVersion() {
        return version;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUser(int createUser) {
        this.createUser = createUser;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscussId(int discussId) {
        this.discussId = discussId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setReceiveFlag(String receiveFlag) {
        this.receiveFlag = receiveFlag;
    }

    public void setReceiveImportantFlag(String receiveImportantFlag) {
        this.receiveImportantFlag = receiveImportantFlag;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUser(int updateUser) {
        this.updateUser = updateUser;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
