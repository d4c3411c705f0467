/*
 * Groups the data for a teacher's course view: the teacher, an evaluation marker, the list of
 * chapters, and the list of users. Nested bean classes hold each part. All four types are plain
 * holders with getters and setters; nothing here parses, validates, or copies data.
 */
package com.garlazo.kgc.http.response.course;

import java.util.List;

public class TeacherMsgEntity {

    /**
     * Null until setTeacher is called or the field is filled by reflection.
     */
    private TeacherBean teacher;
    /**
     * Stored as a String, not a boolean, so callers must compare its text. A null value means it
     * was never set.
     */
    private String hasEvaluate;
    /**
     * The list reference is kept as given. Without a setter call it is null rather than empty, so
     * callers must check before iterating.
     */
    private List<ChaptersBean> chapters;
    private List<UsersBean> users;

    public List<ChaptersBean> getChapters() {
        return chapters;
    }

    public String getHasEvaluate() {
        return hasEvaluate;
    }

    public TeacherBean getTeacher() {
        return teacher;
    }

    public List<UsersBean> getUsers() {
        return users;
    }

    /**
     * Stores the caller's list itself, so later changes to that list are seen through getChapters.
     */
    public void setChapters(List<ChaptersBean> chapters) {
        this.chapters = chapters;
    }

    public void setHasEvaluate(String hasEvaluate) {
        this.hasEvaluate = hasEvaluate;
    }

    public void setTeacher(TeacherBean teacher) {
        this.teacher = teacher;
    }

    public void setUsers(List<UsersBean> users) {
        this.users = users;
    }

    /**
     * Teacher details. Unlike the course entities elsewhere, which keep price as a String, price
     * here is a double.
     */
    public static class TeacherBean {

        private String id;
        private String brief;
        /**
         * A primitive double, so an unset price reads as 0.0, not null.
         */
        private double price;
        private String presentation;
        private String avatar;
        /**
         * A primitive int, so an unset online status is 0 and cannot be told apart from an
         * explicit 0.
         */
        private int onlineStatus;
        private String teacherName;

        public String getAvatar() {
            return avatar;
        }

        public String getBrief() {
            return brief;
        }

        public String getId() {
            return id;
        }

        public int getOnlineStatus() {
            return onlineStatus;
        }

        public String getPresentation() {
            return presentation;
        }

        public double getPrice() {
            return price;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setOnlineStatus(int onlineStatus) {
            this.onlineStatus = onlineStatus;
        }

        public void setPresentation(String presentation) {
            this.presentation = presentation;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }
    }

    /**
     * One chapter entry. It carries fields similar to ThemeChapterEntity, but status, submitFlag,
     * issueStatus, and watchFlag are primitive ints here, so absent values read as 0 instead of
     * null.
     */
    public static class ChaptersBean {

        private String id;
        private String brief;
        private String presentation;
        /**
         * Kept as a plain string; nothing in this class checks its format.
         */
        private String videoUrl;
        private String startDate;
        private String startTime;
        private String chapterName;
        private String chapterId;
        private String courseTeacherId;
        private int status;
        private int submitFlag;
        private int issueStatus;
        /**
         * Defaults to 0 when not set, the same as an explicit 0 from a setter.
         */
        private int watchFlag;
        private String submitTime;
        private String jobContent;
        private String jobTitle;

        /**
         * Setters and getters are split across this class in no particular order, but each field
         * has both a getter and a setter.
         */
        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setSubmitFlag(int submitFlag) {
            this.submitFlag = submitFlag;
        }

        public void setSubmitTime(String submitTime) {
            this.submitTime = submitTime;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public void setWatchFlag(int watchFlag) {
            this.watchFlag = watchFlag;
        }

        public String getBrief() {
            return brief;
        }

        public String getChapterId() {
            return chapterId;
        }

        public String getChapterName() {
            return chapterName;
        }

        public String getCourseTeacherId() {
            return courseTeacherId;
        }

        public String getId() {
            return id;
        }

        public int getIssueStatus() {
            return issueStatus;
        }

        public String getJobContent() {
            return jobContent;
        }

        public String getJobTitle() {
            return jobTitle;
        }

        public String getPresentation() {
            return presentation;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getStartTime() {
            return startTime;
        }

        public int getStatus() {
            return status;
        }

        public int getSubmitFlag() {
            return submitFlag;
        }

        public String getSubmitTime() {
            return submitTime;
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

        public void setChapterId(String chapterId) {
            this.chapterId = chapterId;
        }

        public void setChapterName(String chapterName) {
            this.chapterName = chapterName;
        }

        public void setCourseTeacherId(String courseTeacherId) {
            this.courseTeacherId = courseTeacherId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIssueStatus(int issueStatus) {
            this.issueStatus = issueStatus;
        }

        public void setJobContent(String jobContent) {
            this.jobContent = jobContent;
        }

        public void setJobTitle(String jobTitle) {
            this.jobTitle = jobTitle;
        }

        public void setPresentation(String presentation) {
            this.presentation = presentation;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }
    }

    /**
     * One user entry in the users list. Its numeric fields are primitive ints, so unset values
     * read as 0.
     */
    public static class UsersBean {

        private String id;
        private String nickname;
        private String avatar;
        /**
         * Stores the int exactly as given; this class applies no range check to era, grading, sex,
         * or status.
         */
        private int era;
        private int grading;
        /**
         * Kept separately from id; the class treats both as independent strings.
         */
        private String userCode;
        private int sex;
        private int status;

        public String getAvatar() {
            return avatar;
        }

        public int getEra() {
            return era;
        }

        public int getGrading() {
            return grading;
        }

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public int getSex() {
            return sex;
        }

        public int getStatus() {
            return status;
        }

        public String getUserCode() {
            return userCode;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setEra(int era) {
            this.era = era;
        }

        public void setGrading(int grading) {
            this.grading = grading;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUserCode(String userCode) {
            this.userCode = userCode;
        }
    }
}
