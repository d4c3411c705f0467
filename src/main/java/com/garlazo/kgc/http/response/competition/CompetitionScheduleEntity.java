/*
 * Describes one schedule round of a competition from the viewer's side: the outer object holds the
 * round's name, days, status and award, plus the viewer's team, the opposing team and the member
 * lists of both. Four nested static classes hold those parts. The outer getters hand out the same
 * nested objects and lists they store, so changes made through a returned list show up in this
 * entity. Only two members do more than get or set: MyTeamBean.getResult parses the text result
 * into an int, and MyTeamUsersBean reports a fixed item type to a multi-type list adapter from
 * BaseRecyclerViewAdapterHelper.
 */
package com.garlazo.kgc.http.response.competition;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class CompetitionScheduleEntity {

    private String awardName;
    /**
     * captainFlag is an int and reads 0 when absent. The member beans also carry their own
     * captainFlag for each user.
     */
    private int captainFlag;
    private String endDay;
    /**
     * myScheduleStatus is a String while scheduleStatus is an int, so the two cannot be compared
     * without converting one of them.
     */
    private String myScheduleStatus;
    private MyTeamBean myTeam;
    /**
     * Either member list is null when the payload omits it, so callers must check before
     * iterating; a list can also be present but empty.
     */
    private List<MyTeamUsersBean> myTeamUsers;
    /**
     * opponentTeam is null when absent from the payload, so reading its fields needs a null check.
     */
    private OpponentTeamBean opponentTeam;
    private List<OpponentTeamUsersBean> opponentTeamUsers;
    /**
     * rank is a String here, so ordering by rank needs parsing: as text, "10" sorts before "2".
     */
    private String rank;
    private String scheduleName;
    private int scheduleStatus;
    /**
     * startDay and endDay are kept as Strings, so no date format is enforced here; parsing and
     * comparing them is left to callers.
     */
    private String startDay;

    public String getAwardName() {
        return awardName;
    }

    public int getCaptainFlag() {
        return captainFlag;
    }

    public String getEndDay() {
        return endDay;
    }

    public String getMyScheduleStatus() {
        return myScheduleStatus;
    }

    public MyTeamBean getMyTeam() {
        return myTeam;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing through it changes this
     * entity.
     */
    public List<MyTeamUsersBean> getMyTeamUsers() {
        return myTeamUsers;
    }

    public OpponentTeamBean getOpponentTeam() {
        return opponentTeam;
    }

    public List<OpponentTeamUsersBean> getOpponentTeamUsers() {
        return opponentTeamUsers;
    }

    public String getRank() {
        return rank;
    }

    public String getScheduleName() {
        return scheduleName;
    }

    /**
     * Returns 0 when the key was absent.
     */
    public int getScheduleStatus() {
        return scheduleStatus;
    }

    public String getStartDay() {
        return startDay;
    }

    public void setAwardName(String awardName) {
        this.awardName = awardName;
    }

    public void setCaptainFlag(int captainFlag) {
        this.captainFlag = captainFlag;
    }

    public void setEndDay(String endDay) {
        this.endDay = endDay;
    }

    public void setMyScheduleStatus(String myScheduleStatus) {
        this.myScheduleStatus = myScheduleStatus;
    }

    public void setMyTeam(MyTeamBean myTeam) {
        this.myTeam = myTeam;
    }

    public void setMyTeamUsers(List<MyTeamUsersBean> myTeamUsers) {
        this.myTeamUsers = myTeamUsers;
    }

    public void setOpponentTeam(OpponentTeamBean opponentTeam) {
        this.opponentTeam = opponentTeam;
    }

    public void setOpponentTeamUsers(List<OpponentTeamUsersBean> opponentTeamUsers) {
        this.opponentTeamUsers = opponentTeamUsers;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setScheduleName(String scheduleName) {
        this.scheduleName = scheduleName;
    }

    public void setScheduleStatus(int scheduleStatus) {
        this.scheduleStatus = scheduleStatus;
    }

    public void setStartDay(String startDay) {
        this.startDay = startDay;
    }

    /**
     * Holds the viewer's team in this round. It matches OpponentTeamBean field for field, except
     * that it adds getResult and lacks groupChatId.
     */
    public static class MyTeamBean {

        private String competitionId;
        private String id;
        private String relevance;
        private String scheduleId;
        private String teamBadge;
        private String teamId;
        private String teamName;
        /**
         * teamResult stays a String so the raw value is kept; getResult gives the numeric form.
         */
        private String teamResult;
        private int teamStatus;//战队状态

        public String getCompetitionId() {
            return competitionId;
        }

        public String getId() {
            return id;
        }

        public String getRelevance() {
            return relevance;
        }

        public String getScheduleId() {
            return scheduleId;
        }

        public String getTeamBadge() {
            return teamBadge;
        }

        public String getTeamId() {
            return teamId;
        }

        public String getTeamName() {
            return teamName;
        }

        /** teamResult as a number: 0 not decided (also when missing), 1 win, 2 or 3 defeat. */
        public int getResult() {
            try {
                // trim lets padded text parse, so " 2 " gives 2. Text such as "" or "win" throws
                // NumberFormatException and falls through to 0, and null returns 0 without
                // parsing.
                return teamResult == null ? 0 : Integer.parseInt(teamResult.trim());
            } catch (NumberFormatException e) {
                // Any unparsable text collapses into 0, so a bad value looks the same as no
                // result.
                return 0;
            }
        }

        public String getTeamResult() {
            return teamResult;
        }

        public int getTeamStatus() {
            return teamStatus;
        }

        public void setCompetitionId(String competitionId) {
            this.competitionId = competitionId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setRelevance(String relevance) {
            this.relevance = relevance;
        }

        public void setScheduleId(String scheduleId) {
            this.scheduleId = scheduleId;
        }

        public void setTeamBadge(String teamBadge) {
            this.teamBadge = teamBadge;
        }

        public void setTeamId(String teamId) {
            this.teamId = teamId;
        }

        public void setTeamName(String teamName) {
            this.teamName = teamName;
        }

        public void setTeamResult(String teamResult) {
            this.teamResult = teamResult;
        }

        public void setTeamStatus(int teamStatus) {
            this.teamStatus = teamStatus;
        }
    }


    /**
     * One member of the viewer's team. It implements MultiItemEntity so that a multi-type adapter
     * can pick its row layout from getItemType.
     */
    public static class MyTeamUsersBean implements MultiItemEntity {
        private int captainFlag;
        private String competitionId;
        private String gameRoleName;
        private String id;
        private String teamId;
        /**
         * type is boxed and may be null. It is separate from the item type, and getItemType never
         * reads it.
         */
        private Integer type;
        private String userAvatar;
        private String userId;
        /**
         * userLvIcon exists only on this member bean; OpponentTeamUsersBean has no such field.
         */
        private String userLvIcon;
        private String userName;
        private String userSex;


        public int getCaptainFlag() {
            return captainFlag;
        }

        public String getCompetitionId() {
            return competitionId;
        }

        public String getGameRoleName() {
            return gameRoleName;
        }

        public String getId() {
            return id;
        }

        public String getTeamId() {
            return teamId;
        }

        public Integer getType() {
            return type;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserLvIcon() {
            return userLvIcon;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserSex() {
            return userSex;
        }

        public void setCaptainFlag(int captainFlag) {
            this.captainFlag = captainFlag;
        }

        public void setCompetitionId(String competitionId) {
            this.competitionId = competitionId;
        }

        public void setGameRoleName(String gameRoleName) {
            this.gameRoleName = gameRoleName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTeamId(String teamId) {
            this.teamId = teamId;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public void setUserAvatar(String userAvatar) {
            this.userAvatar = userAvatar;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserLvIcon(String userLvIcon) {
            this.userLvIcon = userLvIcon;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserSex(String userSex) {
            this.userSex = userSex;
        }

        @Override
        public int getItemType() {
            // Returns the constant 1 for every instance, so all members of the viewer's team share
            // one view type regardless of their type or captainFlag.
            return 1;
        }
    }

    /**
     * Holds the opposing team in this round. It has the same fields as MyTeamBean plus the group
     * chat id, but no getResult, so its teamResult is only available as raw text.
     */
    public static class OpponentTeamBean {
        private String competitionId;
        private String id;
        private String relevance;
        private String scheduleId;
        private String teamBadge;
        private String teamId;
        private String teamName;
        private String teamResult;
        /**
         * teamStatus is a primitive int, so a missing key reads 0.
         */
        private int teamStatus;//战队状态

        public String getCompetitionId() {
            return competitionId;
        }

        public String getId() {
            return id;
        }

        public String getRelevance() {
            return relevance;
        }

        public String getScheduleId() {
            return scheduleId;
        }

        /** The IM group of the schedule's two teams. */
        private String groupChatId;

        /**
         * This is the only accessor for groupChatId. There is no setter, so code outside the class
         * can read the value but not assign it.
         */
        public String getGroupChatId() {
            return groupChatId;
        }

        public String getTeamBadge() {
            return teamBadge;
        }

        public String getTeamId() {
            return teamId;
        }

        public String getTeamName() {
            return teamName;
        }

        public String getTeamResult() {
            return teamResult;
        }

        public int getTeamStatus() {
            return teamStatus;
        }

        public void setCompetitionId(String competitionId) {
            this.competitionId = competitionId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setRelevance(String relevance) {
            this.relevance = relevance;
        }

        public void setScheduleId(String scheduleId) {
            this.scheduleId = scheduleId;
        }

        public void setTeamBadge(String teamBadge) {
            this.teamBadge = teamBadge;
        }

        public void setTeamId(String teamId) {
            this.teamId = teamId;
        }

        public void setTeamName(String teamName) {
            this.teamName = teamName;
        }

        public void setTeamResult(String teamResult) {
            this.teamResult = teamResult;
        }

        public void setTeamStatus(int teamStatus) {
            this.teamStatus = teamStatus;
        }
    }


    /**
     * One member of the opposing team. Unlike MyTeamUsersBean, it does not implement
     * MultiItemEntity and has no userLvIcon, so it cannot go into a multi-type adapter list as it
     * stands.
     */
    public static class OpponentTeamUsersBean {
        private int captainFlag;
        private String competitionId;
        private String gameRoleName;
        private String id;
        private String teamId;
        private Integer type;
        private String userAvatar;
        private String userId;
        private String userName;
        private String userSex;

        /**
         * captainFlag is a primitive int here, so an absent key reads 0; MyCompetitionEntity uses
         * a boxed Integer for the same name.
         */
        public int getCaptainFlag() {
            return captainFlag;
        }

        public String getCompetitionId() {
            return competitionId;
        }

        public String getGameRoleName() {
            return gameRoleName;
        }

        public String getId() {
            return id;
        }

        public String getTeamId() {
            return teamId;
        }

        /**
         * As in MyTeamUsersBean, type is boxed, so a missing type gives null.
         */
        public Integer getType() {
            return type;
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

        public void setCaptainFlag(int captainFlag) {
            this.captainFlag = captainFlag;
        }

        public void setCompetitionId(String competitionId) {
            this.competitionId = competitionId;
        }

        public void setGameRoleName(String gameRoleName) {
            this.gameRoleName = gameRoleName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTeamId(String teamId) {
            this.teamId = teamId;
        }

        public void setType(Integer type) {
            this.type = type;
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
