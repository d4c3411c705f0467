package com.garlazo.kgc.bean;

import java.util.List;

/**
 * 课程视频 (职场/课堂): one course video or video collection of the course lists; type 2 is a
 * collection, others a single video whose duration is its first lesson's.
 *
 * Written from its callers (CourseAdapter, CourseChildFragment, PersonVideoFragment,
 * VideoIntroFragment, CourseListCallback).
 */
public class CivCareerAdv {

    public String id;

    public String cover;

    public String describe;

    /** 播放次数 */
    public double playCount;

    public int type;

    public List<CourseData> courseList;
}
