/*
 * Paged order list request with an extra status filter. All three fields are boxed Integers, so
 * each stays null until its chainable setter runs.
 */
package com.garlazo.kgc.http.api.wallet;

import com.hjq.http.config.IRequestApi;

public class GetSparringOrderApi implements IRequestApi {

    private Integer limit;
    private Integer page;
    /**
     * Status is a raw number; this class defines no values for it.
     */
    private Integer status;

    public GetSparringOrderApi setLimit(Integer limit) {
        this.limit = limit;
        return this;
    }

    public GetSparringOrderApi setPage(Integer page) {
        this.page = page;
        return this;
    }

    public GetSparringOrderApi setStatus(Integer status) {
        this.status = status;
        return this;
    }

    @Override
    public String getApi() {
        return "pt/getPtOrderList";
    }
}
