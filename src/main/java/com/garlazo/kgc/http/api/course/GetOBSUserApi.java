/*
 * Request for study/getOnlineUsers keyed by courseTeacherId, set through a setter that returns
 * this for chaining.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class GetOBSUserApi implements IRequestApi {

    private String courseTeacherId;

    public GetOBSUserApi setCourseTeacherId(String courseTeacherId) {
        this.courseTeacherId = courseTeacherId;
        return this;
    }

    @Override
    public String getApi() {
        return "study/getOnlineUsers";
    }
}
