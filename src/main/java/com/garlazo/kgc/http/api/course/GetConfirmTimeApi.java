package com.garlazo.kgc.http.api.course;

import g.m.d.o.e_2;

/**
 * Request for the teacher time slots of a course, keyed by course id.
 */
public class GetConfirmTimeApi implements e_2 {

    private String courseId;

    public GetConfirmTimeApi setCourseId(String courseId) {
        this.courseId = courseId;
        return this;
    }

    @Override
    public String e() {
        return "smallClass/getCousesTeacher";
    }
}
