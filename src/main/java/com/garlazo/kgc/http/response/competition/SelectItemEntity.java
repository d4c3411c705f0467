/*
 * Describes one selectable entry that wraps a message string, a selection flag, a TeamEntity and a
 * nested UserBean. Nothing here makes the team and the user exclusive, and both references start
 * null, so readers must check whichever side they expect. UserBean keeps its own per-user
 * selection flag, separate from the outer selectFlag.
 */
package com.garlazo.kgc.http.response.competition;

import com.garlazo.kgc.http.response.team.TeamEntity;

public class SelectItemEntity {
    private String mes;
    private boolean selectFlag;
    private TeamEntity team;
    private UserBean user;

    public String getMes() {
        return mes;
    }

    public TeamEntity getTeam() {
        return team;
    }

    public UserBean getUser() {
        return user;
    }

    public boolean isSelectFlag() {
        return selectFlag;
    }

    public void setMes(String mes) {
        this.mes = mes;
    }

    public void setSelectFlag(boolean selectFlag) {
        this.selectFlag = selectFlag;
    }

    public void setTeam(TeamEntity team) {
        this.team = team;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * User side of an entry, holding id, name, avatar, sex and game role as strings, plus an int
     * captainFlag whose values this class does not define (unset reads as 0).
     */
    public static class UserBean {
        private int captainFlag;
        private String gameRoleName;
        private boolean isSelect;
        private String userAvatar;
        private String userId;
        private String userName;
        private String userSex;

        public int getCaptainFlag() {
            return captainFlag;
        }

        public String getGameRoleName() {
            return gameRoleName;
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

        public boolean isSelect() {
            return isSelect;
        }

        public void setCaptainFlag(int captainFlag) {
            this.captainFlag = captainFlag;
        }

        public void setGameRoleName(String gameRoleName) {
            this.gameRoleName = gameRoleName;
        }

        /**
         * The flag is read with isSelect() but written with setIsSelect(), so callers must use
         * these exact method names.
         */
        public void setIsSelect(boolean select) {
            isSelect = select;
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
    }
}
