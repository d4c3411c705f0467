/*
 * Mutable data object for one comment notification. It has no @SerializedName annotations, so any
 * name-based JSON mapping depends on each field name matching its key exactly, and renaming a
 * field silently changes what is read. Most fields are private with plain getters and setters.
 * Four fields are public and have no accessors, so other code reads and writes them directly. The
 * int fields stay at 0 when never set, which cannot be told apart from a real 0 value.
 */
package com.garlazo.kgc.http.response.notify;

public class NotifyCommentEntity {

    private String aboutContent;
    private String aboutPictureUrl;
    private String aboutTitle;
    /**
     * Unlike id, which is a String, the content and user ids here are ints; an unset one reads as
     * 0.
     */
    private int conId;
    private int conType;
    private String createTime;
    private String fromUserAvatar;
    private int fromUserId;
    private String fromUserName;
    private String id;
    private String notifyContent;
    /**
     * An unset notifyType and readType read as 0, which may collide with a real code of 0.
     */
    private int notifyType;
    private int readType;
    private int toUserId;

    /**
     * Public with no getter or setter. Any accessor-based mapping or copying code will skip this
     * field and the three that follow.
     */
    public String articleVideoId;
    public String commentId;
    public String reCommentId;

    /**
     * An int, so an absent value reads as 0 rather than null.
     */
    public int articleType;


    /**
     * These readType and toUserId accessors are the only setters placed before the getters; the
     * setter group after them covers the remaining private fields.
     */
    public void setReadType(int readType) {
        this.readType = readType;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public int getReadType() {
        return readType;
    }

    public int getToUserId() {
        return toUserId;
    }

    public String getAboutContent() {
        return aboutContent;
    }

    public String getAboutPictureUrl() {
        return aboutPictureUrl;
    }

    public String getAboutTitle() {
        return aboutTitle;
    }

    public int getConId() {
        return conId;
    }

    public int getConType() {
        return conType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFromUserAvatar() {
        return fromUserAvatar;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public String getId() {
        return id;
    }

    public String getNotifyContent() {
        return notifyContent;
    }

    public int getNotifyType() {
        return notifyType;
    }

    public void setAboutContent(String aboutContent) {
        this.aboutContent = aboutContent;
    }

    public void setAboutPictureUrl(String aboutPictureUrl) {
        this.aboutPictureUrl = aboutPictureUrl;
    }

    public void setAboutTitle(String aboutTitle) {
        this.aboutTitle = aboutTitle;
    }

    public void setConId(int conId) {
        this.conId = conId;
    }

    public void setConType(int conType) {
        this.conType = conType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFromUserAvatar(String fromUserAvatar) {
        this.fromUserAvatar = fromUserAvatar;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNotifyContent(String notifyContent) {
        this.notifyContent = notifyContent;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }
}
