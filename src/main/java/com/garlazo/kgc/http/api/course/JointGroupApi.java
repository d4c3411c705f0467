package com.garlazo.kgc.http.api.course;

import g.m.d.o.e_2;

/**
 * Request to join the course joint with the given id.
 */
public class JointGroupApi implements e_2 {

    private String courseJointId;

    public JointGroupApi setCourseJointId(String courseJointId) {
        this.courseJointId = courseJointId;
        return this;
    }

    @Override
    public String e() {
        return "courseJoint/addJoint";
    }
}
