package com.garlazo.kgc.http.api.course;

import g.m.d.o.e_2;

/**
 * Request for the details of one course joint, looked up by its id.
 */
public class GetGroupDetailApi implements e_2 {

    private String courseJointId;

    public GetGroupDetailApi setCourseJointId(String courseJointId) {
        this.courseJointId = courseJointId;
        return this;
    }

    @Override
    public String e() {
        return "courseJoint/getJointDetails";
    }
}
