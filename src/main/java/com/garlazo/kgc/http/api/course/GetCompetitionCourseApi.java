/*
 * Paged request for teamClass/getCouses carrying limit, page and a name string; the ints are 0
 * until set, name stays null, and every setter returns this for chaining.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class GetCompetitionCourseApi implements IRequestApi {

    private int limit,page;
    private String name;

    public GetCompetitionCourseApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public GetCompetitionCourseApi setName(String name) {
        this.name = name;
        return this;
    }

    public GetCompetitionCourseApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "teamClass/getCouses";
    }
}
