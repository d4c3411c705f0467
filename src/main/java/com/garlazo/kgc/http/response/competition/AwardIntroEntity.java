/*
 * Holds one award entry of a competition as a flat set of private fields, each reached only
 * through its own getter and setter, with no logic between them. Nothing is computed or checked: a
 * setter stores what it gets and the matching getter returns it unchanged, so every rule about
 * values lives in the code that fills or reads the object.
 */
package com.garlazo.kgc.http.response.competition;

/**
 * The class is final, so it cannot be subclassed and any change to its shape is made here.
 */
public final class AwardIntroEntity {

    private String awardName;
    /**
     * The primitive int fields (awardType, delFlag, issueStatus, rank and version) read as 0 when
     * never set, so an unset value cannot be told apart from an explicit 0; the String fields read
     * as null instead.
     */
    private int awardType;
    private String competitionId;
    private String createTime;
    private String createUser;
    private int delFlag;
    private String id;
    private int issueStatus;
    /**
     * money reads 0.0 when never set, which looks the same as an explicit zero amount.
     */
    private double money;
    private int rank;
    private String rankName;
    private String updateTime;
    private String updateUser;
    private int version;

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getAwardName() {
        return this.awardName;
    }

    public int getAwardType() {
        return this.awardType;
    }

    public String getCompetitionId() {
        return this.competitionId;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getCreateUser() {
        return this.createUser;
    }

    public int getDelFlag() {
        return this.delFlag;
    }

    public String getId() {
        return this.id;
    }

    public int getIssueStatus() {
        return this.issueStatus;
    }

    public double getMoney() {
        return this.money;
    }

    public int getRank() {
        return this.rank;
    }

    public String getRankName() {
        return this.rankName;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public String getUpdateUser() {
        return this.updateUser;
    }

    public int getVersion() {
        return this.version;
    }

    public void setAwardName(String awardName) {
        this.awardName = awardName;
    }

    public void setAwardType(int awardType) {
        this.awardType = awardType;
    }

    public void setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIssueStatus(int issueStatus) {
        this.issueStatus = issueStatus;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
