package com.garlazo.kgc.http.api.course;

import g.m.d.o.e_2;

/**
 * Request for the theme course details of one course teacher.
 */
public class GetThemeCourseDetailApi implements e_2 {

    private String courseTeacherId;

    public GetThemeCourseDetailApi setCourseTeacherId(String courseTeacherId) {
        this.courseTeacherId = courseTeacherId;
        return this;
    }

    @Override
    public String e() {
        return "smallClass/getThemeCousesDetails";
    }
}
