package com.garlazo.kgc.bean;

import java.util.List;

/**
 * 视频详情: the lessons of a course video, its like/collect info and the recommended videos.
 *
 * Written from its callers (VideoDetailActivity, VideoIntroFragment).
 */
public class VideoDetailData {

    public List<CourseData> courseList;

    public VideoInfoNum videoInfo;

    /** 推荐视频 */
    public List<CivCareerAdv> recommendList;
}
