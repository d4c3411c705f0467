package com.garlazo.kgc.http.api.course;

import g.m.d.o.e_2;

/**
 *     - 视频取消收藏
 */
public class CourseVideoCancelCollectApi implements e_2 {

    /**
     * The course id names the liked video whose like entry is deleted.
     */
    private String courseId;

    public CourseVideoCancelCollectApi setCourseId(String courseId) {
        this.courseId = courseId;
        return this;
    }

    @Override
    public String e() {

        return "dataVideoLike/delete";
    }
}
