/*
 * Request for privateClass/getCousesDay by teacherId; the setter returns this so it chains into
 * the call.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class GetTeacherCourseDateApi implements IRequestApi {

    private String teacherId;

    public GetTeacherCourseDateApi setTeacherId(String teacherId) {
        this.teacherId = teacherId;
        return this;
    }

    @Override
    public String getApi() {
        return "privateClass/getCousesDay";
    }
}
