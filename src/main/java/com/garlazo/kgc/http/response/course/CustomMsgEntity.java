/*
 * Holds a custom message with a type string, the sender's name and avatar, and a boxed waitTime
 * that may be null. The fields are public, so they can be set directly as well as through the
 * accessors.
 */
package com.garlazo.kgc.http.response.course;

/**
 * 自定义消息实体类
 */
public class CustomMsgEntity {
    public String type;
    public String userAvatar;
    public String userName;
    public Integer waitTime;

    public String getType() {
        return type;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUserName() {
        return userName;
    }

    public Integer getWaitTime() {
        return waitTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWaitTime(Integer waitTime) {
        this.waitTime = waitTime;
    }

    @Override
    public String toString() {
        // toString shows only type and waitTime and leaves out userName and userAvatar; a null
        // waitTime prints as null.
        return "CustomMsgEntity{" +
                "type='" + type + '\'' +
                ", waitTime=" + waitTime +
                '}';
    }
}
