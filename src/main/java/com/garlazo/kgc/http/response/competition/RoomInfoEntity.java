/*
 * Represents one game room tied to a schedule, with its id, name, map, begin time, password and
 * game result, alongside bookkeeping fields for creation, update, version and deletion. Every
 * field is pinned to a JSON key by a @SerializedName matching its name, and each getter returns
 * its field unchanged.
 */
package com.garlazo.kgc.http.response.competition;

import com.google.gson.annotations.SerializedName;

/**
 * 房间实体信息
 */
public class RoomInfoEntity {

    /**
     * beginTime, createTime and updateTime are Strings, so no date format is checked here.
     */
    @SerializedName("beginTime")
    private String beginTime;
    @SerializedName("createTime")
    private String createTime;
    @SerializedName("createUser")
    private String createUser;
    /**
     * delFlag, issueStatus and version are boxed Integers, so each is null when missing and must
     * be null-checked before unboxing.
     */
    @SerializedName("delFlag")
    private Integer delFlag;
    /**
     * gameResult is kept as a raw String and nothing here parses it, unlike MyTeamBean.getResult
     * for team results.
     */
    @SerializedName("gameResult")
    private String gameResult;
    @SerializedName("id")
    private String id;
    @SerializedName("issueStatus")
    private Integer issueStatus;
    @SerializedName("map")
    private String map;
    @SerializedName("name")
    private String name;
    @SerializedName("roomId")
    private String roomId;
    @SerializedName("roomPwd")
    private String roomPwd;
    /**
     * scheduleId links the room to a schedule, using the same key name as MyProcessEntity and the
     * team beans in CompetitionScheduleEntity.
     */
    @SerializedName("scheduleId")
    private String scheduleId;
    @SerializedName("updateTime")
    private String updateTime;
    @SerializedName("updateUser")
    private String updateUser;
    @SerializedName("version")
    private Integer version;

    /**
     * The setters store their argument unchanged, so passing null clears the field.
     */
    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public String getBeginTime() {
        return this.beginTime;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getCreateUser() {
        return this.createUser;
    }

    public Integer getDelFlag() {
        return this.delFlag;
    }

    public String getGameResult() {
        return this.gameResult;
    }

    public String getId() {
        return this.id;
    }

    public Integer getIssueStatus() {
        return this.issueStatus;
    }

    public String getMap() {
        return this.map;
    }

    public String getName() {
        return this.name;
    }

    public String getRoomId() {
        return this.roomId;
    }

    /**
     * Returns the stored password text directly, or null when the payload had no roomPwd key.
     */
    public String getRoomPwd() {
        return this.roomPwd;
    }

    public String getScheduleId() {
        return this.scheduleId;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public String getUpdateUser() {
        return this.updateUser;
    }

    /**
     * Returns the boxed version, which is null when the key was absent.
     */
    public Integer getVersion() {
        return this.version;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setDelFlag(Integer delFlag) {
        this.delFlag = delFlag;
    }

    public void setGameResult(String gameResult) {
        this.gameResult = gameResult;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIssueStatus(Integer issueStatus) {
        this.issueStatus = issueStatus;
    }

    public void setMap(String map) {
        this.map = map;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomPwd(String roomPwd) {
        this.roomPwd = roomPwd;
    }
}
