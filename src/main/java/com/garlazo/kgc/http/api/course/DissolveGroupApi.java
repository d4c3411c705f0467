package com.garlazo.kgc.http.api.course;

import g.m.d.o.e_2;

/**
 * Request that cancels (dissolves) a course group, keyed by course joint id.
 */
public class DissolveGroupApi implements e_2 {

    private String courseJointId;

    public DissolveGroupApi setCourseJointId(String courseJointId) {
        this.courseJointId = courseJointId;
        return this;
    }


    @Override
    public String e() {
        return "courseJoint/cancelJoint";
    }
}
