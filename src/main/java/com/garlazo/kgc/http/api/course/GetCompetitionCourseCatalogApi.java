/*
 * Request for smallClass/getCousesChapter keyed by one courseId, set through a setter that returns
 * this for chaining.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class GetCompetitionCourseCatalogApi implements IRequestApi {

    private String courseId;

    public GetCompetitionCourseCatalogApi setCourseId(String courseId) {
        this.courseId = courseId;
        return this;
    }

    @Override
    public String getApi() {
        return "smallClass/getCousesChapter";
    }
}
