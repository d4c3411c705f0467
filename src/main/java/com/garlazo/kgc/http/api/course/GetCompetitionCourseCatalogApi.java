package com.garlazo.kgc.http.api.course;

import g.m.d.o.e_2;

/**
 * Request for the chapter catalogue of a course, keyed by course id.
 */
public class GetCompetitionCourseCatalogApi implements e_2 {

    private String courseId;

    public GetCompetitionCourseCatalogApi setCourseId(String courseId) {
        this.courseId = courseId;
        return this;
    }

    @Override
    public String e() {
        return "smallClass/getCousesChapter";
    }
}
