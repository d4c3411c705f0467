/*
 * Paged request for dataVideoHistory/list with only limit and page.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class GetWatchedVideoApi implements IRequestApi {

    /**
     * Both default to 0 when their setters are not called.
     */
    private int limit;
    private int page;

    public GetWatchedVideoApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public GetWatchedVideoApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "dataVideoHistory/list";
    }
}
