/*
 * Holds one playback list entry as six String fields with plain getters and setters and no logic.
 */
package com.garlazo.kgc.http.response.course;

/**
 * 回放列表
 */
public class ReplyListEntity {

    private String beginTime;
    private String createTime;
    private String description;
    private String endTime;
    /**
     * Even the minute count is a String, so callers must parse it before doing arithmetic, and the
     * begin and end times are not checked against it or against each other.
     */
    private String expendMinute;
    private String videoUrl;

    public String getBeginTime() { return beginTime;}

    public String getCreateTime() { return createTime;}

    public String getDescription() { return description;}

    public String getEndTime() { return endTime;}

    public String getExpendMinute() { return expendMinute;}

    public String getVideoUrl() { return videoUrl;}

    public void setBeginTime(String beginTime) { this.beginTime = beginTime;}

    public void setCreateTime(String createTime) { this.createTime = createTime;}

    public void setDescription(String description) { this.description = description;}

    public void setEndTime(String endTime) { this.endTime = endTime;}

    public void setExpendMinute(String expendMinute) { this.expendMinute = expendMinute;}

    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl;}
}
