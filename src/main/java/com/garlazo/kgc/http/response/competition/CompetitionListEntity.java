/*
 * Represents one row of a competition list, gathering cover, title, game, area, schedule days,
 * status and counts in private fields with plain getters and setters. Two fields take Gson
 * alternate keys, so the same class can be filled from payloads that name the cover or title
 * differently. No getter derives anything; the boxed activityType can be null, while primitive
 * fields read 0 when absent.
 */
package com.garlazo.kgc.http.response.competition;

import com.google.gson.annotations.SerializedName;

/**
 * 赛事列表元素实体
 */
public final class CompetitionListEntity {

    private String applyEndTime;//报名截止时间
    /**
     * Gson reads any of "coverPicture", "imageUrl" or "cover" into this field and writes it back
     * as "coverPicture". If a payload holds more than one of these keys, the last one read wins.
     */
    @SerializedName(alternate = {"imageUrl", "cover"},value = "coverPicture")
    private String coverPicture;//封面图
    private String endDay;//结束时间
    private String gameArea;//游戏大区
    private String gameAreaName;//游戏大区名
    private String gameName;//游戏名
    private String gamePicture;//游戏图标
    private String gameType;//游戏玩法（游戏类型）
    private String id;//赛事id
    private int issueStatus;
    /**
     * competitionType is kept as a String here. Gson's String handling also accepts a JSON number,
     * so a payload with competitionType 2 is stored as "2".
     */
    private String competitionType;
    private int maxNum;//参赛人数or战队队伍数量
    private String resourceId;//资源id
    private String award;//奖励
    private String rule;
    private String startDay;//开始时间
    /**
     * status is a primitive int, so an absent status key reads as 0, the same as an explicit 0.
     */
    private int status;//赛事状态
    /**
     * teamNum is a String while maxNum is an int, so comparing the two needs teamNum parsed first.
     */
    private String teamNum;
    /**
     * The accepted keys are "title", "competitionName" and "name", and serialization writes
     * "title". As with the cover, the last matching key read in a payload sets the value.
     */
    @SerializedName(alternate = {"competitionName","name"}, value = "title")
    private String title;//赛事标题
    private String type;
    private String url;

    /**
     * activityType is boxed, so a missing key gives null, and unboxing it without a check throws
     * NullPointerException.
     */
    private Integer activityType;//对战类型



    public void setCoverPicture(String coverPicture) {
        this.coverPicture = coverPicture;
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

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setStartDay(String startDay) {
        this.startDay = startDay;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTeamNum(String teamNum) {
        this.teamNum = teamNum;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getActivityType() {
        return activityType;
    }

    public String getApplyEndTime() {
        return applyEndTime;
    }

    public String getAward() {
        return award;
    }

    public String getCompetitionType() {
        return competitionType;
    }


    public String getCoverPicture() {
        return this.coverPicture;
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

    public int getMaxNum() {
        return this.maxNum;
    }

    public String getResourceId() {
        return this.resourceId;
    }

    public String getRule() {
        return this.rule;
    }

    public String getStartDay() {
        return this.startDay;
    }

    public int getStatus() {
        return this.status;
    }

    public String getTeamNum() {
        return this.teamNum;
    }

    public String getTitle() {
        return this.title;
    }

    public String getType() {
        return this.type;
    }

    public String getUrl() {
        return this.url;
    }

    public void setActivityType(Integer activityType) {
        this.activityType = activityType;
    }

    public void setApplyEndTime(String applyEndTime) {
        this.applyEndTime = applyEndTime;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public void setCompetitionType(String competitionType) {
        this.competitionType = competitionType;
    }
}
