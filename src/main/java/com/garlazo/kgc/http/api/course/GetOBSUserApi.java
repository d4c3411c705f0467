package com.garlazo.kgc.http.api.course;

import g.m.d.o.e_2;

/**
 * Request for the users currently online in one course teacher session.
 */
public class GetOBSUserApi implements e_2 {

    private String courseTeacherId;

    public GetOBSUserApi setCourseTeacherId(String courseTeacherId) {
        this.courseTeacherId = courseTeacherId;
        return this;
    }

    @Override
    public String e() {
        return "study/getOnlineUsers";
    }
}
