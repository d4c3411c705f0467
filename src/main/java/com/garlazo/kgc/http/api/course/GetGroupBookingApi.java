package com.garlazo.kgc.http.api.course;

import g.m.d.o.e_2;

/**
 * Request for the group booking teachers of one course.
 */
public class GetGroupBookingApi implements e_2 {

    private String courseId;

    public GetGroupBookingApi setCourseId(String courseId) {
        this.courseId = courseId;
        return this;
    }

    @Override
    public String e() {
        return "teamClass/getCousesTeacher";
    }
}
