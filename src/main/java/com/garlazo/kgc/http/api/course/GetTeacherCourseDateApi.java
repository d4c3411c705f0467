package com.garlazo.kgc.http.api.course;

import g.m.d.o.e_2;

/**
 * Request for the days on which a teacher has private courses.
 */
public class GetTeacherCourseDateApi implements e_2 {

    private String teacherId;

    public GetTeacherCourseDateApi setTeacherId(String teacherId) {
        this.teacherId = teacherId;
        return this;
    }

    @Override
    public String e() {
        return "privateClass/getCousesDay";
    }
}
