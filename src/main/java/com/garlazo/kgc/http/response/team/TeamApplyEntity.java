/*
 * Carries one record of ids, user and team names, a timestamp and int codes, read and written
 * through getters and setters with no logic of its own. It has no serialization annotations, so a
 * name-based JSON mapper keys each field on its exact Java name; renaming a field changes which
 * key it reads.
 */
package com.garlazo.kgc.http.response.team;

public class TeamApplyEntity {

    /**
     * Kept as the raw string that was sent; nothing here parses it as a date.
     */
    private String createTime;
    private String description;
    private String eventId;
    /**
     * Stays 0 when the key is missing because an int cannot be null, so a caller cannot tell an
     * absent value from a sent 0.
     */
    private int eventType;
    private String fromUser;
    private String fromUserAvatar;
    
    private String fromUserName;
    private String id;
    /**
     * Has the same default of 0 as eventType when the key is absent.
     */
    private int messageType;
    private String teamName;
    private String toUser;

    public String getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public String getEventId() {
        return eventId;
    }

    public int getEventType() {
        return eventType;
    }

    public String getFromUser() {
        return fromUser;
    }

    public String getFromUserAvatar() {
        return fromUserAvatar;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public String getId() {
        return id;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getToUser() {
        return toUser;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public void setFromUserAvatar(String fromUserAvatar) {
        this.fromUserAvatar = fromUserAvatar;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }
}
