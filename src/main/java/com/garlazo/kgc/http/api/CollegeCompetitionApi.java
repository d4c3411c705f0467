/*
 * Paged request for the team class course list: limit and page are held as strings and set through
 * chained setters, in either order, before sending.
 */
package com.garlazo.kgc.http.api;

import com.hjq.http.config.IRequestApi;

public final class CollegeCompetitionApi implements IRequestApi {

    /** 数量 */
    private String limit;

    /** 页码 */
    private String page;

    public CollegeCompetitionApi setLimit(String limit) {
        this.limit = limit;
        return this;
    }

    public CollegeCompetitionApi setPage(String page) {
        this.page = page;
        return this;
    }

    /**
     * The path is fixed and does not change with the page or limit values.
     */
    @Override
    public String getApi() {
        return "teamClass/getUserCouses";
    }
}
