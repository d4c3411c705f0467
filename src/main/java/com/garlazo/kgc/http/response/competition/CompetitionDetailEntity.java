/*
 * Carries the detail view of one competition: names, pictures, game area, charge settings,
 * schedule days, live room and status, each in a private field with a plain getter and setter.
 * Only getStatus does any work, turning a null status into 0; every other getter returns its field
 * as stored, so boxed fields such as competitionType and liveStatus can come back null. Because
 * Gson annotations are used here, field names serve as JSON keys unless an annotation pins a key.
 */
package com.garlazo.kgc.http.response.competition;

import com.google.gson.annotations.SerializedName;

/**
 * The class is final, so no subclass can override the getters, including the null handling in
 * getStatus.
 */
public final class CompetitionDetailEntity {

    private String applyEndTime;
    private String avatar;
    private String award;
    /**
     * chargeFlag and chargePrice are both Strings, so any check or arithmetic on them needs
     * parsing by the caller.
     */
    private String chargeFlag;
    private String chargePrice;//收费价格
    private String competitionName;
    @SerializedName("competitionType")
    private Integer competitionType;//比赛类型
    private String cover;
    private String endDay;
    private String gameArea;
    private String gameAreaName;//大区名字
    private String gameName;
    private String gamePicture;
    private String gameType;
    private String id;
    /**
     * issueStatus and maxNum are primitive ints and read 0 when the key is absent.
     */
    private int issueStatus;
    private String liveId;//直播间id
    /**
     * Like competitionType, liveStatus is boxed, so a caller that unboxes it without a null check
     * gets a NullPointerException when the key is missing.
     */
    private Integer liveStatus;//直播间状态
    private int maxNum;
    private String relevanceId;
    private String rule;
    private String startDay;
    /**
     * Boxed field, but the getter returns int, so getStatus reads a missing status key as 0.
     */
    private Integer status;//比赛时间状态
    private String timName;

    public void setAward(String award) {
        this.award = award;
    }

    public void setChargeFlag(String chargeFlag) {
        this.chargeFlag = chargeFlag;
    }

    public void setChargePrice(String chargePrice) {
        this.chargePrice = chargePrice;
    }

    public void setCompetitionName(String competitionName) {
        this.competitionName = competitionName;
    }

    public void setCompetitionType(Integer competitionType) {
        this.competitionType = competitionType;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setEndDay(String endDay) {
        this.endDay = endDay;
    }

    public void setGameArea(String gameArea) {
        this.gameArea = gameArea;
    }

    public void setGameAreaName(String gameAreaName) {
        this.gameAreaName = gameAreaName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGamePicture(String gamePicture) {
        this.gamePicture = gamePicture;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIssueStatus(int issueStatus) {
        this.issueStatus = issueStatus;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setLiveStatus(Integer liveStatus) {
        this.liveStatus = liveStatus;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public void setRelevanceId(String relevanceId) {
        this.relevanceId = relevanceId;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setStartDay(String startDay) {
        this.startDay = startDay;
    }

    /**
     * The setter takes an int and autoboxes it, so it always stores a concrete number. The field
     * is null only while it has never been filled.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimName(String timName) {
        this.timName = timName;
    }

    public String getApplyEndTime() {
        return this.applyEndTime;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getAward() {
        return this.award;
    }

    public String getChargeFlag() {
        return this.chargeFlag;
    }

    public String getChargePrice() {
        return this.chargePrice;
    }

    public String getCompetitionName() {
        return this.competitionName;
    }

    public Integer getCompetitionType() {
        return this.competitionType;
    }

    public String getCover() {
        return this.cover;
    }

    public String getEndDay() {
        return this.endDay;
    }

    public String getGameArea() {
        return this.gameArea;
    }

    public String getGameAreaName() {
        return this.gameAreaName;
    }

    public String getGameName() {
        return this.gameName;
    }

    public String getGamePicture() {
        return this.gamePicture;
    }

    public String getGameType() {
        return this.gameType;
    }

    public String getId() {
        return this.id;
    }

    public int getIssueStatus() {
        return this.issueStatus;
    }

    public String getLiveId() {
        return this.liveId;
    }

    public Integer getLiveStatus() {
        return this.liveStatus;
    }

    public int getMaxNum() {
        return this.maxNum;
    }

    public String getRelevanceId() {
        return this.relevanceId;
    }

    public String getRule() {
        return this.rule;
    }

    public String getStartDay() {
        return this.startDay;
    }

    /**
     * Unboxes the field; returns 0 when status was absent, like a primitive int field would.
     */
    public int getStatus() {
        // For example, a null field returns 0 and a stored 3 returns 3. The ternary avoids the
        // NullPointerException that unboxing null would throw.
        return this.status == null ? 0 : this.status;
    }

    public String getTimName() {
        return this.timName;
    }

    public void setApplyEndTime(String applyEndTime) {
        this.applyEndTime = applyEndTime;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
