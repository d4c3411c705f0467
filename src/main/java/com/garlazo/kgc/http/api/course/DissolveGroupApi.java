/*
 * Request for courseJoint/cancelJoint keyed by one courseJointId, set through a setter that
 * returns this for chaining.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class DissolveGroupApi implements IRequestApi {

    private String courseJointId;

    public DissolveGroupApi setCourseJointId(String courseJointId) {
        this.courseJointId = courseJointId;
        return this;
    }


    @Override
    public String getApi() {
        return "courseJoint/cancelJoint";
    }
}
