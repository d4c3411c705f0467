/*
 * Holds a group-purchase detail: an identifier and participant count, a price, one nested
 * CourseTeacherBean and a list of UsersBean entries. The outer object only stores references, so
 * the nested bean and the list are null until their setters run. getUsers() hands back the same
 * list object that was set, so a caller that mutates it changes this object's state. Both nested
 * classes are static and independent of the outer instance, and none of the three classes
 * validates, converts or derives any value.
 */
package com.garlazo.kgc.http.response.course;

import java.util.List;

/**
 * 拼团
 */
public class GroupDetailEntity {

    private CourseTeacherBean courseTeacher;
    private String jointId;
    /**
     * A primitive int that reads 0 until set; nothing here ties it to users.size(), so the two
     * values can disagree.
     */
    private int jointNum;
    /**
     * Kept as a String, so no arithmetic or rounding happens here, and callers that compute with
     * it must parse it first.
     */
    private String price;
    private List<UsersBean> users;

    public CourseTeacherBean getCourseTeacher() {
        return courseTeacher;
    }

    public String getJointId() {
        return jointId;
    }

    public int getJointNum() {
        return jointNum;
    }

    public String getPrice() {
        return price;
    }

    public List<UsersBean> getUsers() {
        return users;
    }

    public void setCourseTeacher(CourseTeacherBean courseTeacher) {
        this.courseTeacher = courseTeacher;
    }

    public void setJointId(String jointId) {
        this.jointId = jointId;
    }

    public void setJointNum(int jointNum) {
        this.jointNum = jointNum;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setUsers(List<UsersBean> users) {
        this.users = users;
    }

    /**
     * Flat set of scheduling, status and playback fields for one course-teacher entry. Setters for
     * the later fields appear before the getters, and the remaining setters follow after them;
     * this ordering makes no difference to behavior.
     */
    public static class CourseTeacherBean {

        private String courseId;
        private String createTime;
        private String createUser;
        private int delFlag;
        private String endDay;
        private String id;
        private int issueStatus;
        /**
         * payUrl, publishSecretKey and publishServer are plain strings that are stored and
         * returned unchanged, with no URL building or checking done here.
         */
        private String payUrl;
        private String publishSecretKey;
        private String publishServer;
        /**
         * startDay, startTime and endDay are separate strings, and combining them into a point in
         * time is left to callers.
         */
        private String startDay;
        private String startTime;
        /**
         * status, issueStatus, delFlag and version are primitive ints defaulting to 0, and this
         * class encodes no meaning for their values.
         */
        private int status;
        private String teacherId;
        private String updateTime;
        private String updateUser;
        private int version;

        public void setPublishServer(String publishServer) {
            this.publishServer = publishServer;
        }

        public void setStartDay(String startDay) {
            this.startDay = startDay;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTeacherId(String teacherId) {
            this.teacherId = teacherId;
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

        public String getCourseId() {
            return courseId;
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

        public String getEndDay() {
            return endDay;
        }

        public String getId() {
            return id;
        }

        public int getIssueStatus() {
            return issueStatus;
        }

        public String getPayUrl() {
            return payUrl;
        }

        public String getPublishSecretKey() {
            return publishSecretKey;
        }

        public String getPublishServer() {
            return publishServer;
        }

        public String getStartDay() {
            return startDay;
        }

        public String getStartTime() {
            return startTime;
        }

        public int getStatus() {
            return status;
        }

        public String getTeacherId() {
            return teacherId;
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

        public void setCourseId(String courseId) {
            this.courseId = courseId;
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

        public void setEndDay(String endDay) {
            this.endDay = endDay;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIssueStatus(int issueStatus) {
            this.issueStatus = issueStatus;
        }

        public void setPayUrl(String payUrl) {
            this.payUrl = payUrl;
        }

        public void setPublishSecretKey(String publishSecretKey) {
            this.publishSecretKey = publishSecretKey;
        }
    }

    /**
     * One participant entry in the users list; each instance is independent and carries its own
     * status and joint flag.
     */
    public static class UsersBean {

        private String avatar;
        private String courseJointId;
        private String creator;
        private String id;
        private int status;
        /**
         * Primitive boolean defaulting to false; its accessors keep the Is prefix, as getIsUnJoint
         * and setIsUnJoint, instead of the usual isUnJoint form.
         */
        private boolean isUnJoint;
        private String userId;
        private String userName;

        public String getAvatar() {
            return avatar;
        }

        public String getCourseJointId() {
            return courseJointId;
        }

        public String getCreator() {
            return creator;
        }

        public String getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public boolean getIsUnJoint() {
            return isUnJoint;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCourseJointId(String courseJointId) {
            this.courseJointId = courseJointId;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * The parameter is named unJoint, so the assignment without this. still targets the field
         * isUnJoint because nothing shadows it.
         */
        public void setIsUnJoint(boolean unJoint) {
            isUnJoint = unJoint;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
