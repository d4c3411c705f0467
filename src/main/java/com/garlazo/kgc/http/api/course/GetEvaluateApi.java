package com.garlazo.kgc.http.api.course;

import g.m.d.o.e_2;

/**
 * Request for the evaluation statistics of a course, keyed by course id.
 */
public class GetEvaluateApi implements e_2 {

    private String courseId;

    public GetEvaluateApi setCourseId(String courseId) {
        this.courseId = courseId;
        return this;
    }

    @Override
    public String e() {
        return "dataEvaluate/getStatisticsByCourseId";
    }
}
