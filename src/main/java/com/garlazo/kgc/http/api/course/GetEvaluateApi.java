/*
 * Request for dataEvaluate/getStatisticsByCourseId keyed by one courseId, set through a chainable
 * setter before sending.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class GetEvaluateApi implements IRequestApi {

    private String courseId;

    public GetEvaluateApi setCourseId(String courseId) {
        this.courseId = courseId;
        return this;
    }

    @Override
    public String getApi() {
        return "dataEvaluate/getStatisticsByCourseId";
    }
}
