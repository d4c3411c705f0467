/*
 * Request for smallClass/getCousesChapter by courseId; the setter overwrites any earlier id and
 * returns this.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class GetSmallCourseCatalogApi implements IRequestApi {

    private String courseId;

    public GetSmallCourseCatalogApi setCourseId(String courseId) {
        this.courseId = courseId;
        return this;
    }

    @Override
    public String getApi() {
        return "smallClass/getCousesChapter";
    }
}
