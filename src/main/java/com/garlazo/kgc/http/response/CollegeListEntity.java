/*
 * Carries one course entry as eighteen string fields and three ints: status, issueStatus and
 * useFlag. Besides plain getters and setters it implements Parcelable, so an entry can be written
 * to a Parcel and rebuilt from one. The Parcel constructor and writeToParcel must visit the fields
 * in exactly the same order with matching read and write types, because a Parcel stores values by
 * position and keeps no field names.
 */
package com.garlazo.kgc.http.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *    desc   : 课程列表类
 */
public final class CollegeListEntity implements Parcelable {
    /**
     * Declaration order differs from the parcel order; only the constructor and writeToParcel
     * define the parcel layout, so reordering these declarations changes nothing.
     */
    private int issueStatus;
    private String beginDay;
    private String courseId;
    private String courseName;
    private String id;
    private String endDay;
    private String startDay;
    private String progress;
    private String unReadNum;
    private String timeName;
    private  int status;
    private String brief;
    private String startTime;
    private String teacherId;
    private String teacherName;
    private String payUrl;
    private String beginning;
    private String coursePrivateDayId;
    private int useFlag;
    private String avatar;
    private String userId;

    /**
     * Rebuilds an entry by reading values in the order writeToParcel wrote them, from id through
     * userId. A new field needs its read placed at the same position as its write, or every later
     * field receives its neighbour's value.
     */
    public CollegeListEntity(Parcel in) {
        id = in.readString();
        courseId = in.readString();
        courseName = in.readString();
        teacherId = in.readString();
        teacherName = in.readString();
        avatar = in.readString();
        startDay = in.readString();
        endDay = in.readString();
        startTime = in.readString();
        // status and issueStatus are the 10th and 11th values; reading them as strings would
        // misread the stream, and swapping them would silently exchange their values since both
        // are ints.
        status = in.readInt();
        issueStatus = in.readInt();
        payUrl = in.readString();
        progress = in.readString();
        beginning = in.readString();
        unReadNum = in.readString();
        brief = in.readString();
        coursePrivateDayId = in.readString();
        beginDay = in.readString();
        timeName = in.readString();
        // useFlag is the 20th value and userId the 21st and last, matching the tail of
        // writeToParcel.
        useFlag = in.readInt();
        userId = in.readString();
    }

    /**
     * Parcelable requires this public static CREATOR; createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of the given size with every slot null.
     */
    public static final Creator<CollegeListEntity> CREATOR = new Creator<CollegeListEntity>() {
        @Override
        public CollegeListEntity createFromParcel(Parcel in) {
            return new CollegeListEntity(in);
        }

        @Override
        public CollegeListEntity[] newArray(int size) {
            return new CollegeListEntity[size];
        }
    };

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBeginDay(String beginDay) {
        this.beginDay = beginDay;
    }

    public void setBeginning(String beginning) {
        this.beginning = beginning;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCoursePrivateDayId(String coursePrivateDayId) {
        this.coursePrivateDayId = coursePrivateDayId;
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

    public void setProgress(String progress) {
        this.progress = progress;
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

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTimeName(String timeName) {
        this.timeName = timeName;
    }

    public void setUnReadNum(String unReadNum) {
        this.unReadNum = unReadNum;
    }

    public void setUseFlag(int useFlag) {
        this.useFlag = useFlag;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getBeginDay() {
        return this.beginDay;
    }

    public String getBeginning() {
        return this.beginning;
    }

    public String getBrief() {
        return this.brief;
    }

    public String getCourseId() {
        return this.courseId;
    }

    public String getCourseName() {
        return this.courseName;
    }

    public String getCoursePrivateDayId() {
        return this.coursePrivateDayId;
    }

    public String getEndDay() {
        return this.endDay;
    }

    public String getId() {
        return this.id;
    }

    public int getIssueStatus() {
        return this.issueStatus;
    }

    public String getPayUrl() {
        return this.payUrl;
    }

    public String getProgress() {
        return this.progress;
    }

    public String getStartDay() {
        return this.startDay;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public int getStatus() {
        return this.status;
    }

    public String getTeacherId() {
        return this.teacherId;
    }

    public String getTeacherName() {
        return this.teacherName;
    }

    public String getTimeName() {
        return this.timeName;
    }

    /**
     * Writes all 21 fields by position; null strings are allowed because Parcel.writeString
     * accepts null and readString returns it as null.
     */
    @Override
    public void writeToParcel( Parcel dest,  int flags) {
        dest.writeString(id);
        dest.writeString(courseId);
        dest.writeString(courseName);
        dest.writeString(teacherId);
        dest.writeString(teacherName);
        dest.writeString(avatar);
        dest.writeString(startDay);
        dest.writeString(endDay);
        dest.writeString(startTime);
        dest.writeInt(status);
        dest.writeInt(issueStatus);
        dest.writeString(payUrl);
        dest.writeString(progress);
        dest.writeString(beginning);
        dest.writeString(unReadNum);
        dest.writeString(brief);
        dest.writeString(coursePrivateDayId);
        dest.writeString(beginDay);
        dest.writeString(timeName);
        dest.writeInt(useFlag);
        dest.writeString(userId);
    }

    /**
     * Returns 0 because none of the written values is a file descriptor, so the
     * CONTENTS_FILE_DESCRIPTOR flag does not apply.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * unReadNum, useFlag and userId are read and written by the parcel code above even though
     * their getters sit after it.
     */
    public String getUnReadNum() {
        return this.unReadNum;
    }

    public int getUseFlag() {
        return this.useFlag;
    }

    public String getUserId() {
        return this.userId;
    }
}
