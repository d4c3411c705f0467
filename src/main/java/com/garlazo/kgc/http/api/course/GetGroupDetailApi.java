/*
 * Request for courseJoint/getJointDetails carrying only courseJointId, set through a chainable
 * setter; if it is never set, the id stays null.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class GetGroupDetailApi implements IRequestApi {

    private String courseJointId;

    public GetGroupDetailApi setCourseJointId(String courseJointId) {
        this.courseJointId = courseJointId;
        return this;
    }

    @Override
    public String getApi() {
        return "courseJoint/getJointDetails";
    }
}
