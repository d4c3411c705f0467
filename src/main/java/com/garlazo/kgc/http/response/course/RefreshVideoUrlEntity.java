/*
 * Holds the two strings of a playback-address refresh, an id and payUrl, with plain getters and
 * setters; both are null until set and are returned unchanged.
 */
package com.garlazo.kgc.http.response.course;

/**
 * 刷新播放地址
 */
public class RefreshVideoUrlEntity {

    private String courseChapterTeacherId;
    private String payUrl;

    public String getCourseChapterTeacherId() { return courseChapterTeacherId;}

    public String getPayUrl() { return payUrl;}

    public void setCourseChapterTeacherId(String courseChapterTeacherId) { this.courseChapterTeacherId = courseChapterTeacherId;}

    public void setPayUrl(String payUrl) { this.payUrl = payUrl;}
}
