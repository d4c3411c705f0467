/*
 * Serves as one row of a multi-type, expandable list. It keeps team, competition, user and
 * chat-group fields in one flat class, so a given object may have only some of them set. As an
 * AbstractExpandableItem it can hold child MyTeamUsersBean rows, and as a MultiItemEntity it
 * reports a fixed view type and level. Display state sits beside the parsed fields and is set by
 * the caller: an IM conversation, whether to show the avatar, a click type and an expand flag.
 */
package com.garlazo.kgc.http.response.team;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.garlazo.kgc.http.response.competition.CompetitionScheduleEntity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

public final class TeamEntity extends AbstractExpandableItem<CompetitionScheduleEntity.MyTeamUsersBean> implements MultiItemEntity {

    private String avatar;
    /**
     * The primitive fields awardFlag, rank, robotFlag and teamCompetitionStatus read 0 when
     * absent, so a 0 cannot be told apart from a missing value.
     */
    private int awardFlag;
    private String brief;
    @SerializedName("captainFlag")
    private Integer captainFlag;
    private String captainId;
    private String competitionId;
    private String competitionName;
    @SerializedName("fullFlag")
    private Integer fullFlag;
    @SerializedName("fullNum")
    private Integer fullNum;
    @SerializedName("gameRoleName")
    private String gameRoleName;
    private String id;
    private int rank;
    @SerializedName("relevance")
    private String relevance;
    private int robotFlag;
    private String teamBadge;
    private String teamCode;
    private int teamCompetitionStatus;
    /**
     * teamId and id are separate fields, and nothing here copies one into the other, so a caller
     * must read the one its response fills.
     */
    private String teamId;
    private String teamName;
    private String teamNum;
    private String timName;
    /** A competition group row (competition/getMyCompetitionTim): the group's name, IM id and last message. */
    private String name;
    private String groupId;
    private String groupName;
    private String latestMsg;


    /**
     * type is a boxed Integer, and its values are not interpreted anywhere in this class.
     */
    @SerializedName("type")
    private Integer type;
    /**
     * captainFlag, fullFlag, fullNum, type, unReadCount and clickType are boxed Integers, so they
     * are null when absent. Unboxing one into an int, as in int n = getUnReadCount(), then throws
     * NullPointerException.
     */
    @SerializedName("unReadCount")
    private Integer unReadCount;
    @SerializedName("userAvatar")
    private String userAvatar;


    @SerializedName("userId")
    private String userId;
    @SerializedName("userName")
    private String userName;
    @SerializedName("userSex")
    private String userSex;
    /**
     * Not a parsed value: it is an IM SDK conversation object that the caller attaches through
     * setV2TIMConversation, and it is null otherwise.
     */
    private V2TIMConversation v2TIMConversation;
    private boolean isShowAvatar;//是否显示头像
    /**
     * Null unless it is set through the two-argument constructor or setClickType.
     */
    private Integer clickType;


    /**
     * Leaves every field at its default: null for objects, 0 for ints and false for booleans, so
     * isShowAvatar is false and clickType is null.
     */
    public TeamEntity() {
    }

    /**
     * Sets only the two display fields, and every parsed field stays at its default. This builds a
     * row on the UI side rather than one read from a response.
     */
    public TeamEntity(boolean isShowAvatar, Integer clickType) {
        this.isShowAvatar = isShowAvatar;
        this.clickType = clickType;
    }

    /**
     * This class's own expand flag, read and written only through isExpand and setExpand.
     */
    private boolean isExpand;

    /**
     * Always 0, so a multi-type adapter shows every TeamEntity with the layout registered for type
     * 0.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getLatestMsg() {
        return latestMsg;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getAwardFlag() {
        return awardFlag;
    }

    public String getBrief() {
        return brief;
    }

    public Integer getCaptainFlag() {
        return captainFlag;
    }

    /**
     * Always 0: every TeamEntity sits at the top level of the expandable list, with its
     * MyTeamUsersBean children below it.
     */
    @Override
    public int getLevel() {
        return 0;
    }

    public String getCaptainId() {
        return captainId;
    }

    public Integer getClickType() {
        return clickType;
    }

    public String getCompetitionId() {
        return competitionId;
    }

    public String getCompetitionName() {
        return competitionName;
    }

    public Integer getFullFlag() {
        return fullFlag;
    }

    public Integer getFullNum() {
        return fullNum;
    }

    public String getGameRoleName() {
        return gameRoleName;
    }

    public String getId() {
        return id;
    }

    public int getRank() {
        return rank;
    }

    public String getRelevance() {
        return relevance;
    }

    public int getRobotFlag() {
        return robotFlag;
    }

    public String getTeamBadge() {
        return teamBadge;
    }

    public String getTeamCode() {
        return teamCode;
    }

    public int getTeamCompetitionStatus() {
        return teamCompetitionStatus;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getTeamNum() {
        return teamNum;
    }

    public String getTimName() {
        return timName;
    }

    public Integer getType() {
        return type;
    }

    public Integer getUnReadCount() {
        return unReadCount;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserSex() {
        return userSex;
    }

    public V2TIMConversation getV2TIMConversation() {
        return v2TIMConversation;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public boolean isShowAvatar() {
        return isShowAvatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAwardFlag(int awardFlag) {
        this.awardFlag = awardFlag;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setCaptainFlag(Integer captainFlag) {
        this.captainFlag = captainFlag;
    }

    public void setCaptainId(String captainId) {
        this.captainId = captainId;
    }

    public void setClickType(Integer clickType) {
        this.clickType = clickType;
    }

    public void setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
    }

    public void setCompetitionName(String competitionName) {
        this.competitionName = competitionName;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setFullFlag(Integer fullFlag) {
        this.fullFlag = fullFlag;
    }

    public void setFullNum(Integer fullNum) {
        this.fullNum = fullNum;
    }

    public void setGameRoleName(String gameRoleName) {
        this.gameRoleName = gameRoleName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRelevance(String relevance) {
        this.relevance = relevance;
    }

    public void setRobotFlag(int robotFlag) {
        this.robotFlag = robotFlag;
    }

    public void setShowAvatar(boolean showAvatar) {
        isShowAvatar = showAvatar;
    }

    public void setTeamBadge(String teamBadge) {
        this.teamBadge = teamBadge;
    }

    public void setTeamCode(String teamCode) {
        this.teamCode = teamCode;
    }

    public void setTeamCompetitionStatus(int teamCompetitionStatus) {
        this.teamCompetitionStatus = teamCompetitionStatus;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setTeamNum(String teamNum) {
        this.teamNum = teamNum;
    }

    public void setTimName(String timName) {
        this.timName = timName;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUnReadCount(Integer unReadCount) {
        this.unReadCount = unReadCount;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public void setV2TIMConversation(V2TIMConversation v2TIMConversation) {
        this.v2TIMConversation = v2TIMConversation;
    }
}
