/*
 * Request for teamClass/getCousesTeacher keyed by one course id; setCourseId returns this so it
 * can be chained.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class GetGroupBookingApi implements IRequestApi {

    private String courseId;

    public GetGroupBookingApi setCourseId(String courseId) {
        this.courseId = courseId;
        return this;
    }

    @Override
    public String getApi() {
        return "teamClass/getCousesTeacher";
    }
}
