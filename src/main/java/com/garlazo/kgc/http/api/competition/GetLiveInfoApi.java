/*
 * Request for the study/getClassDetails path, keyed by courseTeacherId and filled through one
 * chainable setter before the request is sent.
 */
package com.garlazo.kgc.http.api.competition;

import com.hjq.http.config.IRequestApi;

public class GetLiveInfoApi implements IRequestApi {

    private String courseTeacherId;

    public GetLiveInfoApi setCourseTeacherId(String courseTeacherId) {
        this.courseTeacherId = courseTeacherId;
        return this;
    }

    @Override
    public String getApi() {
        return "study/getClassDetails";
    }
}
