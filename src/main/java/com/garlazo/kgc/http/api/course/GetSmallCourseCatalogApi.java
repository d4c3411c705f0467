package com.garlazo.kgc.http.api.course;

import g.m.d.o.e_2;

/**
 * Request for the chapter list of one small class course.
 */
public class GetSmallCourseCatalogApi implements e_2 {

    private String courseId;

    public GetSmallCourseCatalogApi setCourseId(String courseId) {
        this.courseId = courseId;
        return this;
    }

    @Override
    public String e() {
        return "smallClass/getCousesChapter";
    }
}
