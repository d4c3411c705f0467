/*
 * Models a response holding one team, its member rows and a joined flag. It has the same outer
 * shape as TeamDetailEntity, but with different nested classes and no totals. TeamBean adds a
 * captain avatar, update data and a second set of user fields next to the team record, and
 * UsersBean carries the member rows. The outer object only holds references: getTeam and getUsers
 * return null until set, and the nested static classes can be built on their own.
 */
package com.garlazo.kgc.http.response.team;

import java.util.List;

public class TeamInviteEntity {

    /**
     * False when absent. This outer flag is the only hasJoint in this file, because this TeamBean
     * has no such field.
     */
    private boolean hasJoint;
    private TeamBean team;
    /**
     * Stays null when absent, which differs from an empty list, so loops over getUsers need a null
     * check first.
     */
    private List<UsersBean> users;

    public TeamBean getTeam() {
        return team;
    }

    public List<UsersBean> getUsers() {
        return users;
    }

    public boolean isHasJoint() {
        return hasJoint;
    }

    public void setHasJoint(boolean hasJoint) {
        this.hasJoint = hasJoint;
    }

    public void setTeam(TeamBean team) {
        this.team = team;
    }

    public void setUsers(List<UsersBean> users) {
        this.users = users;
    }

    /**
     * This is a separate class from TeamDetailEntity.TeamBean: it has captainAvatar, updateTime
     * and updateUser but no hasJoint, and the two cannot be assigned to each other.
     */
    public static class TeamBean {

        private String brief;
        private String captainAvatar;
        private String captainId;
        private String captainName;
        private String createTime;
        private String createUser;
        /**
         * delFlag and version are ints and read 0 when absent, while the other fields are Strings
         * and stay null.
         */
        private int delFlag;
        /**
         * id and teamId are both present, and nothing here keeps them equal, so code must pick the
         * one its source fills.
         */
        private String id;
        private String teamBadge;
        private String teamCode;
        private String teamName;
        private String updateTime;
        private String updateUser;
        private int version;
        /** The inviter and the team id, sent with the team in an invitation. */
        private String userId;
        private String teamId;
        /**
         * userAvatar and userName are separate fields from captainAvatar and captainName, and
         * nothing here copies one set into the other.
         */
        private String userAvatar;
        private String userName;

        /**
         * userId, teamId, userAvatar and userName have getters but no setters. Only code that
         * writes the fields directly, such as reflection-based JSON mapping, can fill them.
         */
        public String getUserId() {
            return userId;
        }

        public String getTeamId() {
            return teamId;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public String getUserName() {
            return userName;
        }

        public void setUpdateUser(String updateUser) {
            this.updateUser = updateUser;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public String getBrief() {
            return brief;
        }

        public String getCaptainAvatar() {
            return captainAvatar;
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

        public String getUpdateTime() {
            return updateTime;
        }

        public String getUpdateUser() {
            return updateUser;
        }

        public int getVersion() {
            return version;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public void setCaptainAvatar(String captainAvatar) {
            this.captainAvatar = captainAvatar;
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

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }

    /**
     * A member row. captainFlag is an int here, whereas TeamDetailEntity.UsersBean keeps it as a
     * String, so code handling both must convert one side.
     */
    public static class UsersBean {

        /**
         * Reads 0 when absent, so a missing flag looks the same as a sent 0.
         */
        private int captainFlag;
        private String createTime;
        private String dataUserAvatar;
        private String dataUserId;
        private String dataUserName;
        private String dataUserSex;
        private String id;
        /**
         * teamId on each row is not checked against TeamBean.id or TeamBean.teamId.
         */
        private String teamId;

        public int getCaptainFlag() {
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

        public void setCaptainFlag(int captainFlag) {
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

        public void setTeamId(String teamId) {
            this.teamId = teamId;
        }
    }
}
