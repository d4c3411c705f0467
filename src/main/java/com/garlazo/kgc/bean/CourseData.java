package com.garlazo.kgc.bean;

/**
 * 课程视频: one video (lesson) of a course video or collection.
 *
 * Written from its callers (VideoDetailActivity, VideoIntroFragment, CourseAdapter): lookNum is
 * the watch count text shown as is; playing is local state, true for the lesson now playing.
 */
public class CourseData {

    public String courseId;

    public String videoUrl;

    public String description;

    /** 时长, e.g. "05:21" */
    public String duration;

    public String lookNum;

    public int commentCount;

    /** 是否正在播放 (not from the server) */
    public boolean playing;
}
