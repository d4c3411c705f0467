/*
 * Mutable data object for one follower notification, with a plain getter and setter for each
 * private field. No annotations rename any field, so a name-based mapping must use these names
 * verbatim. The user ids and id are Strings, while readType and sex are ints.
 */
package com.garlazo.kgc.http.response.notify;

public class NotifyFansEntity {

    private String avatar;
    private String createTime;
    /**
     * Both this and userId are Strings. The code gives no rule for which of the two users each one
     * names, so check the producer before relying on either.
     */
    private String focusUserId;
    private String id;
    /**
     * Unlike the String fields, which stay null when unset, readType and sex default to 0.
     */
    private int readType;
    private int sex;
    private String userId;
    private String userName;

    public String getAvatar() {
        return avatar;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFocusUserId() {
        return focusUserId;
    }

    public String getId() {
        return id;
    }

    public int getReadType() {
        return readType;
    }

    public int getSex() {
        return sex;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFocusUserId(String focusUserId) {
        this.focusUserId = focusUserId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReadType(int readType) {
        this.readType = readType;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
