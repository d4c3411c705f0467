/*
 * Paged request for the small class course list, holding limit and page as strings that chained
 * setters fill in, in any order.
 */
package com.garlazo.kgc.http.api;

import com.hjq.http.config.IRequestApi;

public final class CollegeSmallApi implements IRequestApi {

    /** 数量 */
    private String limit;

    /** 页码 */
    private String page;

    public CollegeSmallApi setLimit(String limit) {
        this.limit = limit;
        return this;
    }

    public CollegeSmallApi setPage(String page) {
        this.page = page;
        return this;
    }

    /**
     * The path stays the same whatever page or limit is set.
     */
    @Override
    public String getApi() {
        return "smallClass/getUserCouses";
    }
}
