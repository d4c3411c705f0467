/*
 * Request for dataEvaluate/getStatisticsByTeacherId by teacher id, next to
 * GetPrivateEvaluateListApi, which pages through entries by teacherId.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class GetPrivateEvaluateApi implements IRequestApi {

    private String teacherId;

    public GetPrivateEvaluateApi setTeacherId(String teacherId) {
        this.teacherId = teacherId;
        return this;
    }

    @Override
    public String getApi() {
        return "dataEvaluate/getStatisticsByTeacherId";
    }
}
