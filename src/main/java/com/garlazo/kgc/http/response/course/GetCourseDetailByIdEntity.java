/*
 * Holds a course detail result as an outer object wrapping a nested course bean plus a boolean
 * flag. The outer class only carries a reference to DataGameCharacterCourseBean, so
 * getDataGameCharacterCourse() returns null until the setter is called, and callers must check it
 * before reaching into the nested fields. Neither class validates anything, and each setter simply
 * replaces its field.
 */
package com.garlazo.kgc.http.response.course;

/**
 * 课程详情
 */
public class GetCourseDetailByIdEntity {

    private DataGameCharacterCourseBean dataGameCharacterCourse;
    private boolean memberType;

    public DataGameCharacterCourseBean getDataGameCharacterCourse() {
        return dataGameCharacterCourse;
    }

    /**
     * Named getMemberType rather than isMemberType even though it returns a boolean; it reads
     * false until setMemberType is called.
     */
    public boolean getMemberType() {
        return memberType;
    }

    public void setDataGameCharacterCourse(DataGameCharacterCourseBean dataGameCharacterCourse) {
        this.dataGameCharacterCourse = dataGameCharacterCourse;
    }

    public void setMemberType(boolean memberType) {
        this.memberType = memberType;
    }

    /**
     * Static nested class, so it can be created without an outer instance. Its int fields delFlag,
     * issueStatus, version and watchFlag default to 0, and its String fields default to null.
     */
    public static class DataGameCharacterCourseBean {

        private String brief;
        private String coverUrl;
        private String createTime;
        private int delFlag;
        private String gameCharacterId;
        private String id;
        private int issueStatus;
        private String presentation;
        private String title;
        private String updateTime;
        private String updateUser;
        private int version;

        /**
         * These two setters sit above the fields they assign; field declaration order inside a
         * class has no effect on method access, so they behave like the other setters.
         */
        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public void setWatchFlag(int watchFlag) {
            this.watchFlag = watchFlag;
        }

        /**
         * videoUrl and watchFlag complete the bean's fourteen fields, and their getters follow
         * below with the rest.
         */
        private String  videoUrl;
        private int  watchFlag;
        public String getBrief() {
            return brief;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getDelFlag() {
            return delFlag;
        }

        public String getGameCharacterId() {
            return gameCharacterId;
        }

        public String getId() {
            return id;
        }

        public int getIssueStatus() {
            return issueStatus;
        }

        public String getPresentation() {
            return presentation;
        }

        public String getTitle() {
            return title;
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

        public String getVideoUrl() {
            return videoUrl;
        }

        public int getWatchFlag() {
            return watchFlag;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDelFlag(int delFlag) {
            this.delFlag = delFlag;
        }

        public void setGameCharacterId(String gameCharacterId) {
            this.gameCharacterId = gameCharacterId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIssueStatus(int issueStatus) {
            this.issueStatus = issueStatus;
        }

        public void setPresentation(String presentation) {
            this.presentation = presentation;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setUpdateUser(String updateUser) {
            this.updateUser = updateUser;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }
}
