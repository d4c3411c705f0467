/*
 * Holds one comment left on a tutor together with the labels attached to that review. It uses
 * plain getters and setters, with no validation and no derived values. The outer object carries
 * who wrote the comment, its text, its grade and a list of ReviewLabelListBean entries. Each label
 * carries its own bookkeeping fields plus an isSelect flag. The only state two objects can share
 * is a list reference handed to setReviewLabelList.
 */
package com.garlazo.kgc.http.response.course;

import java.util.List;

public class TutorCommentEntity {

    private String createTime;
    private String dataTutorId;
    private String dataUserAvatar;
    private String dataUserId;
    private String dataUserNickname;
    private String id;
    /**
     * A primitive int, so an unset value reads as 0, while reviewGrade below is an Integer that
     * stays null when unset; callers must check reviewGrade for null before unboxing it into an
     * int.
     */
    private int issueStatus;
    private String review;
    private Integer reviewGrade;
    private List<ReviewLabelListBean> reviewLabelList;

    public String getCreateTime() {return createTime;}

    public String getDataTutorId() {return dataTutorId;}

    public String getDataUserAvatar() {return dataUserAvatar;}

    public String getDataUserId() {return dataUserId;}

    public String getDataUserNickname() {return dataUserNickname;}

    public String getId() {return id;}

    public int getIssueStatus() {return issueStatus;}

    public String getReview() {return review;}

    public Integer getReviewGrade() {return reviewGrade;}

    public List<ReviewLabelListBean> getReviewLabelList() {return reviewLabelList;}

    public void setCreateTime(String createTime) {this.createTime = createTime;}

    public void setDataTutorId(String dataTutorId) {this.dataTutorId = dataTutorId;}

    public void setDataUserAvatar(String dataUserAvatar) {this.dataUserAvatar = dataUserAvatar;}

    public void setDataUserId(String dataUserId) {this.dataUserId = dataUserId;}

    public void setDataUserNickname(String dataUserNickname) {this.dataUserNickname = dataUserNickname;}

    public void setId(String id) {this.id = id;}

    public void setIssueStatus(int issueStatus) {this.issueStatus = issueStatus;}

    public void setReview(String review) {this.review = review;}

    public void setReviewGrade(Integer reviewGrade) {this.reviewGrade = reviewGrade;}

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getReviewLabelList; a null argument makes the getter return null.
     */
    public void setReviewLabelList(List<ReviewLabelListBean> reviewLabelList) {this.reviewLabelList = reviewLabelList;}

    /**
     * Static nested class, so a label object can be created without an outer TutorCommentEntity
     * instance.
     */
    public static class ReviewLabelListBean {

        /**
         * The field is named isSelect, while its accessors are isSelect() and setSelect(); code
         * that maps by field name sees isSelect, and code that follows JavaBean accessor naming
         * sees a property called select. It starts as false.
         */
        private boolean isSelect;
        private String createTime;
        private int createUser;
        private int delFlag;
        private String description;
        private String id;
        private int issueStatus;
        private String name;
        private String updateTime;
        private int updateUser;
        private int version;

        public String getCreateTime() {return createTime;}

        public int getCreateUser() {return createUser;}

        public int getDelFlag() {return delFlag;}

        public String getDescription() {return description;}

        public String getId() {return id;}

        public int getIssueStatus() {return issueStatus;}

        public String getName() {return name;}

        public String getUpdateTime() {return updateTime;}

        public int getUpdateUser() {return updateUser;}

        public int getVersion() {return version;}

        public boolean isSelect() {return isSelect;}

        public void setCreateTime(String createTime) {this.createTime = createTime;}

        public void setCreateUser(int createUser) {this.createUser = createUser;}

        public void setDelFlag(int delFlag) {this.delFlag = delFlag;}

        public void setDescription(String description) {this.description = description;}

        public void setId(String id) {this.id = id;}

        public void setIssueStatus(int issueStatus) {this.issueStatus = issueStatus;}

        public void setName(String name) {this.name = name;}

        public void setSelect(boolean select) {isSelect = select;}

        public void setUpdateTime(String updateTime) {this.updateTime = updateTime;}

        public void setUpdateUser(int updateUser) {this.updateUser = updateUser;}

        public void setVersion(int version) {this.version = version;}
    }
}
