/*
 * Request for study/getBanner keyed by courseTeacherId; setCourseTeacherId stores the id and
 * returns this for chaining.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class GetStudyBannerApi implements IRequestApi {

    private String courseTeacherId;

    public GetStudyBannerApi setCourseTeacherId(String courseTeacherId) {
        this.courseTeacherId = courseTeacherId;
        return this;
    }

    @Override
    public String getApi() {
        return "study/getBanner";
    }
}
