package com.garlazo.kgc.http.api.course;

import g.m.d.o.e_2;

/**
 * Request for the private course times on one day id.
 */
public class GetTeacherCourseTimeApi implements e_2 {

    private String dayId;

    public GetTeacherCourseTimeApi setDayId(String dayId) {
        this.dayId = dayId;
        return this;
    }

    @Override
    public String e() {
        return "privateClass/getCouses";
    }
}
