/*
 * Request object for fetching more live courses, one page at a time. Chained setters fill page and
 * limit; each stays 0 if its setter is never called. getApi returns the fixed endpoint path.
 */
package com.garlazo.kgc.http.api.live;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 获取更多课程
 */
public final class MoreLiveCourseAPI implements IRequestApi {
    private int limit;

    private int page;

    public MoreLiveCourseAPI setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public MoreLiveCourseAPI setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "liveBroadcast/getBroadcastMore";
    }
}
