/*
 * Request for courseJoint/addJoint by courseJointId, the same id GetGroupDetailApi uses to read a
 * joint's details.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class JointGroupApi implements IRequestApi {

    private String courseJointId;

    public JointGroupApi setCourseJointId(String courseJointId) {
        this.courseJointId = courseJointId;
        return this;
    }

    @Override
    public String getApi() {
        return "courseJoint/addJoint";
    }
}
