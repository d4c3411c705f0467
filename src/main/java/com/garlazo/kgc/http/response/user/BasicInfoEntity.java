/*
 * Groups four lists that arrive together: eras, games, gradings and sex options, each a list of
 * its own entry type. The nested GameBean and SexBean types describe the entries of two of those
 * lists, and EraEntity and GradingEntity describe the other two. The holder does no work of its
 * own. Getters return the stored list references and setters replace them, so a caller that
 * changes a returned list changes what this object holds. Any list whose key is absent stays null
 * rather than empty.
 */
package com.garlazo.kgc.http.response.user;

import com.garlazo.kgc.http.response.EraEntity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BasicInfoEntity {
    private List<EraEntity>     era;
    private List<GameBean>      gameList;
    private List<GradingEntity> grading;
    /**
     * Sex entries use the nested SexBean type below, while grading reuses the standalone
     * GradingEntity, whose entries also carry icon and sort.
     */
    private List<SexBean>       sex;

    public List<EraEntity> getEra() {
        return era;
    }

    public List<GameBean> getGameList() {
        return gameList;
    }

    public List<GradingEntity> getGrading() {
        return grading;
    }

    public List<SexBean> getSex() {
        return sex;
    }

    public void setEra(List<EraEntity> era) {
        this.era = era;
    }

    public void setGameList(List<GameBean> gameList) {
        this.gameList = gameList;
    }

    public void setGrading(List<GradingEntity> grading) {
        this.grading = grading;
    }

    public void setSex(List<SexBean> sex) {
        this.sex = sex;
    }

    public static class GameBean {
        @SerializedName("brief")
        private       String  brief;
        @SerializedName("createTime")
        private       String  createTime;
        @SerializedName("createUser")
        private       String  createUser;
        @SerializedName("delFlag")
        private       Integer delFlag;
        @SerializedName("gameId")
        private       String  gameId;
        @SerializedName("gameName")
        private       String  gameName;
        @SerializedName("id")
        private       String  id;
        /**
         * The only unannotated field in this class. It is false when the key isSelect is absent,
         * and its accessors isSelect() and setSelect() drop the is prefix from the property name.
         */
        private       boolean isSelect;
        @SerializedName("issueStatus")
        private       Integer issueStatus;
        @SerializedName("labelId")
        private       String  labelId;
        @SerializedName("updateTime")
        private       String  updateTime;
        @SerializedName("updateUser")
        private       String  updateUser;
        @SerializedName("version")
        private       Integer version;

        public String getBrief() {
            return brief;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCreateUser() {
            return createUser;
        }

        public Integer getDelFlag() {
            return delFlag;
        }

        public String getGameId() {
            return gameId;
        }

        public String getGameName() {
            return gameName;
        }

        public String getId() {
            return id;
        }

        public Integer getIssueStatus() {
            return issueStatus;
        }

        public String getLabelId() {
            return labelId;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getUpdateUser() {
            return updateUser;
        }

        public Integer getVersion() {
            return version;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setBrief(String brief) {
            this.brief = brief;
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

        public void setGameId(String gameId) {
            this.gameId = gameId;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIssueStatus(Integer issueStatus) {
            this.issueStatus = issueStatus;
        }

        public void setLabelId(String labelId) {
            this.labelId = labelId;
        }

        public void setSelect(boolean select) {
            isSelect = select;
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
    }

    /**
     * One sex option entry. Its fields are unannotated, so JSON keys must equal the field names.
     * delFlag and version are primitive int, so a missing key reads as 0 and cannot be told apart
     * from a sent 0, whereas GameBean's boxed Integer fields would be null.
     */
    public static class SexBean {
        private String code;
        private String createTime;
        private int    delFlag;
        private String description;
        private String dictTypeId;
        private String id;
        private String name;
        private String status;
        private String updateTime;
        private int    version;

        public String getCode() {
            return code;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getDelFlag() {
            return delFlag;
        }

        public String getDescription() {
            return description;
        }

        public String getDictTypeId() {
            return dictTypeId;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public int getVersion() {
            return version;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDelFlag(int delFlag) {
            this.delFlag = delFlag;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDictTypeId(String dictTypeId) {
            this.dictTypeId = dictTypeId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }

}
