package com.garlazo.kgc.http.api.course;

import g.m.d.o.e_2;

/**
 * Request for the study banner of one course teacher.
 */
public class GetStudyBannerApi implements e_2 {

    private String courseTeacherId;

    public GetStudyBannerApi setCourseTeacherId(String courseTeacherId) {
        this.courseTeacherId = courseTeacherId;
        return this;
    }

    @Override
    public String e() {
        return "study/getBanner";
    }
}
