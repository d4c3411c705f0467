/*
 * Paged list request. Limit and page are boxed Integers, so either one stays null, not 0, until it
 * is set.
 */
package com.garlazo.kgc.http.api.wallet;

import com.hjq.http.config.IRequestApi;

public class GetAllSparringOrderApi implements IRequestApi {

    private Integer limit;
    private Integer page;

    /**
     * Passing null here leaves limit unset again.
     */
    public GetAllSparringOrderApi setLimit(Integer limit) {
        this.limit = limit;
        return this;
    }

    public GetAllSparringOrderApi setPage(Integer page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "pt/getUserOrderList";
    }
}
