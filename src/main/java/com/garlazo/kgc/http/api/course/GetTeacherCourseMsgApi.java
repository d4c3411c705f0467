package com.garlazo.kgc.http.api.course;

import g.m.d.o.e_2;

/**
 * Request for the course message of one course teacher.
 */
public class GetTeacherCourseMsgApi implements e_2 {

    private String courseTeacherId;

    public GetTeacherCourseMsgApi setCourseTeacherId(String courseTeacherId) {
        this.courseTeacherId = courseTeacherId;
        return this;
    }

    @Override
    public String e() {
        return "smallClass/getTeacherCousesMes";
    }
}
