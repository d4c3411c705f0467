/*
 * Paged request for smallClass/getCouses, filtered by courseLocationId and name. Each setter
 * returns this, so the four values can be chained in any order.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class GetSmallCourseApi implements IRequestApi {

    private String courseLocationId;
    /**
     * Primitive, so it is 0 when unset, as is page; the two String filters stay null instead.
     */
    private int limit;
    private String name;
    private int page;

    public GetSmallCourseApi setCourseLocationId(String courseLocationId) {
        this.courseLocationId = courseLocationId;
        return this;
    }

    public GetSmallCourseApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public GetSmallCourseApi setName(String name) {
        this.name = name;
        return this;
    }

    public GetSmallCourseApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "smallClass/getCouses";
    }
}
