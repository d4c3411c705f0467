package com.garlazo.kgc.http.api.course;

import g.m.d.o.e_2;

/**
 *
 *  - 获取课程详细信息
 */
public class GetCourseDetailByIdApi implements e_2 {

    /**
     * The course id selects a single character course. It stays null unless set.
     */
    private String courseId;

    public GetCourseDetailByIdApi setCourseId(String courseId) {
        this.courseId = courseId;
        return this;
    }

    @Override
    public String e() {
        return "dataGameCharacterCourse/getCourseById";
    }
}
