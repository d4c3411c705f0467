/*
 * Models a team detail response: top-level totals, a joined flag, one TeamBean with the team's own
 * fields and a list of UsersBean member rows. The outer object only holds references to the nested
 * bean and list. Callers reach team and member data through getTeam and getUsers, and each returns
 * null until it is set. Both nested classes are static, so they can be built and filled on their
 * own, as a mapper does when it reads nested objects.
 */
package com.garlazo.kgc.http.response.team;

import java.util.List;

public final class TeamDetailEntity {

    /**
     * allMoney, championNum, competitionCount and probability are Strings, not numbers. Any sum or
     * comparison needs the caller to parse them and to handle null or non-numeric text first.
     */
    private String allMoney;
    private String championNum;
    private String competitionCount;
    /**
     * This top-level flag is a separate field from TeamBean.hasJoint. Setting one leaves the other
     * unchanged, so code must read the one its source fills.
     */
    private boolean hasJoint;
    private String probability;
    private TeamBean team;
    /**
     * Null until set. An empty list and a missing list are distinct, so iterating getUsers without
     * a null check can throw.
     */
    private List<UsersBean> users;

    public String getAllMoney() {
        return allMoney;
    }

    public String getChampionNum() {
        return championNum;
    }

    public String getCompetitionCount() {
        return competitionCount;
    }

    public String getProbability() {
        return probability;
    }

    public TeamBean getTeam() {
        return team;
    }

    public List<UsersBean> getUsers() {
        return users;
    }

    /**
     * The accessor is isHasJoint rather than getHasJoint, following the boolean getter pattern for
     * a field named hasJoint.
     */
    public boolean isHasJoint() {
        return hasJoint;
    }

    public void setAllMoney(String allMoney) {
        this.allMoney = allMoney;
    }

    public void setChampionNum(String championNum) {
        this.championNum = championNum;
    }

    public void setCompetitionCount(String competitionCount) {
        this.competitionCount = competitionCount;
    }

    public void setHasJoint(boolean hasJoint) {
        this.hasJoint = hasJoint;
    }

    public void setProbability(String probability) {
        this.probability = probability;
    }

    public void setTeam(TeamBean team) {
        this.team = team;
    }

    public void setUsers(List<UsersBean> users) {
        this.users = users;
    }

    /**
     * The team's own record. delFlag and version are ints and read 0 when absent, while the String
     * fields stay null.
     */
    public static class TeamBean {

        private String brief;
        private String captainId;
        private String captainName;
        private String createTime;
        private String createUser;
        private int delFlag;
        private boolean hasJoint;
        private String id;
        private String teamBadge;
        private String teamCode;
        private String teamName;
        private int version;

        public String getBrief() {
            return brief;
        }

        public String getCaptainId() {
            return captainId;
        }

        public String getCaptainName() {
            return captainName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCreateUser() {
            return createUser;
        }

        public int getDelFlag() {
            return delFlag;
        }

        public String getId() {
            return id;
        }

        public String getTeamBadge() {
            return teamBadge;
        }

        public String getTeamCode() {
            return teamCode;
        }

        public String getTeamName() {
            return teamName;
        }

        public int getVersion() {
            return version;
        }

        public boolean isHasJoint() {
            return hasJoint;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public void setCaptainId(String captainId) {
            this.captainId = captainId;
        }

        public void setCaptainName(String captainName) {
            this.captainName = captainName;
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

        public void setHasJoint(boolean hasJoint) {
            this.hasJoint = hasJoint;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTeamBadge(String teamBadge) {
            this.teamBadge = teamBadge;
        }

        public void setTeamCode(String teamCode) {
            this.teamCode = teamCode;
        }

        public void setTeamName(String teamName) {
            this.teamName = teamName;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }

    /**
     * One member row. captainFlag is a String here, unlike the int captainFlag in
     * TeamInviteEntity.UsersBean, so tests on it compare text, not numbers.
     */
    public static class UsersBean {

        private String captainFlag;
        private String createTime;
        private String dataUserAvatar;
        /**
         * dataUserId and id are two separate ids on the row, and nothing here links them.
         */
        private String dataUserId;
        private String dataUserName;
        private String dataUserSex;
        private String id;
        /**
         * The accessors are isKickOut and setKickOut. A name-based mapper keys this field as
         * isKickOut, and it is false when absent.
         */
        private boolean isKickOut;
        /**
         * teamId on each row is stored independently of TeamBean.id, and nothing here checks that
         * the two match.
         */
        private String teamId;
        private String userLvIcon;

        public String getCaptainFlag() {
            return captainFlag;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDataUserAvatar() {
            return dataUserAvatar;
        }

        public String getDataUserId() {
            return dataUserId;
        }

        public String getDataUserName() {
            return dataUserName;
        }

        public String getDataUserSex() {
            return dataUserSex;
        }

        public String getId() {
            return id;
        }

        public String getTeamId() {
            return teamId;
        }

        public String getUserLvIcon() {
            return userLvIcon;
        }

        public boolean isKickOut() {
            return isKickOut;
        }

        public void setCaptainFlag(String captainFlag) {
            this.captainFlag = captainFlag;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDataUserAvatar(String dataUserAvatar) {
            this.dataUserAvatar = dataUserAvatar;
        }

        public void setDataUserId(String dataUserId) {
            this.dataUserId = dataUserId;
        }

        public void setDataUserName(String dataUserName) {
            this.dataUserName = dataUserName;
        }

        public void setDataUserSex(String dataUserSex) {
            this.dataUserSex = dataUserSex;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setKickOut(boolean kickOut) {
            isKickOut = kickOut;
        }

        public void setTeamId(String teamId) {
            this.teamId = teamId;
        }

        public void setUserLvIcon(String userLvIcon) {
            this.userLvIcon = userLvIcon;
        }
    }
}
