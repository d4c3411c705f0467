/*
 * Request for smallClass/getThemeCousesDetails by courseTeacherId; the single setter stores the id
 * and returns this so it chains.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class GetThemeCourseDetailApi implements IRequestApi {

    private String courseTeacherId;

    public GetThemeCourseDetailApi setCourseTeacherId(String courseTeacherId) {
        this.courseTeacherId = courseTeacherId;
        return this;
    }

    @Override
    public String getApi() {
        return "smallClass/getThemeCousesDetails";
    }
}
