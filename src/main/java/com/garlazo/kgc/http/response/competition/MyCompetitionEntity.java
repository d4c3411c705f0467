/*
 * Represents one entry in the user's own competition records, joining the competition's cover,
 * game, name, status and type with the user's team, rank and award. Every field carries a
 * @SerializedName equal to its own name, so each JSON key stays fixed even if a Java field is
 * renamed. The class does no conversion: getters return stored values, and the boxed Integer
 * fields come back null when their key is absent.
 */
package com.garlazo.kgc.http.response.competition;

import com.google.gson.annotations.SerializedName;

public class MyCompetitionEntity {

    /**
     * competitionCover: 封面
     * competitionGame: 游戏名
     * competitionId: 赛事id
     * competitionName: 赛事名称
     * competitionStatus: 比赛状态
     * competitionType: 比赛类型
     * id: 主键id
     * rank: 比赛名次
     * teamBadge:队伍徽章
     * teamCompetitionStatus:战队比赛状态
     * teamId:战队id
     * teamName:战队名字
     * userId:个人id
     */
    @SerializedName("awardFlag")
    private String awardFlag;
    /**
     * awardFlag is held as a String, so any flag check compares text rather than a number or
     * boolean.
     */
    @SerializedName("awardName")
    private String awardName;
    @SerializedName("captainFlag")
    private Integer captainFlag;
    @SerializedName("competitionCover")
    private String competitionCover;
    @SerializedName("competitionGame")
    private String competitionGame;
    @SerializedName("competitionId")
    private String competitionId;
    @SerializedName("competitionName")
    private String competitionName;
    @SerializedName("competitionStatus")
    private Integer competitionStatus;
    @SerializedName("competitionType")
    private String competitionType;
    @SerializedName("createTime")
    private String createTime;
    @SerializedName("id")
    private String id;
    @SerializedName("rank")
    private Integer rank;
    @SerializedName("teamBadge")
    private String teamBadge;
    @SerializedName("teamCompetitionStatus")
    private Integer teamCompetitionStatus;
    @SerializedName("teamId")
    private String teamId;
    @SerializedName("teamName")
    private String teamName;
    @SerializedName("userId")
    private String userId;

    /**
     * Each setter stores its argument directly with no validation, so passing null clears the
     * field.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public void setTeamBadge(String teamBadge) {
        this.teamBadge = teamBadge;
    }

    public void setTeamCompetitionStatus(Integer teamCompetitionStatus) {
        this.teamCompetitionStatus = teamCompetitionStatus;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAwardFlag() {
        return this.awardFlag;
    }

    public String getAwardName() {
        return this.awardName;
    }

    /**
     * Returns the boxed value, which may be null. Check for null, or compare with
     * Integer.valueOf(1).equals(...), to avoid unboxing errors.
     */
    public Integer getCaptainFlag() {
        return this.captainFlag;
    }

    public String getCompetitionCover() {
        return this.competitionCover;
    }

    public String getCompetitionGame() {
        return this.competitionGame;
    }

    public String getCompetitionId() {
        return this.competitionId;
    }

    public String getCompetitionName() {
        return this.competitionName;
    }

    public Integer getCompetitionStatus() {
        return this.competitionStatus;
    }

    public String getCompetitionType() {
        return this.competitionType;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getId() {
        return this.id;
    }

    public Integer getRank() {
        return this.rank;
    }

    public String getTeamBadge() {
        return this.teamBadge;
    }

    /**
     * May be null. competitionStatus is the competition-wide counterpart and is read separately.
     */
    public Integer getTeamCompetitionStatus() {
        return this.teamCompetitionStatus;
    }

    public String getTeamId() {
        return this.teamId;
    }

    public String getTeamName() {
        return this.teamName;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setAwardFlag(String awardFlag) {
        this.awardFlag = awardFlag;
    }

    public void setAwardName(String awardName) {
        this.awardName = awardName;
    }

    public void setCaptainFlag(Integer captainFlag) {
        this.captainFlag = captainFlag;
    }

    public void setCompetitionCover(String competitionCover) {
        this.competitionCover = competitionCover;
    }

    public void setCompetitionGame(String competitionGame) {
        this.competitionGame = competitionGame;
    }

    public void setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
    }

    public void setCompetitionName(String competitionName) {
        this.competitionName = competitionName;
    }

    public void setCompetitionStatus(Integer competitionStatus) {
        this.competitionStatus = competitionStatus;
    }

    public void setCompetitionType(String competitionType) {
        this.competitionType = competitionType;
    }
}
