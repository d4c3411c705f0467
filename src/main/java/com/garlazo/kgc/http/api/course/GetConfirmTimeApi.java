/*
 * Request for smallClass/getCousesTeacher keyed by one courseId, filled through a chainable setter
 * before sending.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class GetConfirmTimeApi implements IRequestApi {

    private String courseId;

    public GetConfirmTimeApi setCourseId(String courseId) {
        this.courseId = courseId;
        return this;
    }

    @Override
    public String getApi() {
        return "smallClass/getCousesTeacher";
    }
}
