package com.garlazo.kgc.http.api.course;

import g.m.d.o.e_2;

/**
 * Request for the play URL of a course teacher; the field comment calls this id the course id.
 */
public class RefreshVideoUrlApi implements e_2 {

    private String courseTeacherId; //课程id

    public RefreshVideoUrlApi setCourseTeacherId(String courseTeacherId) {
        this.courseTeacherId = courseTeacherId;
        return this;
    }

    @Override
    public String e() {
        return "courseTeacher/getPlayUrl";
    }
}
