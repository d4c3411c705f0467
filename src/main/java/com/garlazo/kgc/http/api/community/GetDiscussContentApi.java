/*
 * Pages through the content of one discussion. discussId picks the discussion, and page with limit
 * pick the slice. Unset ints stay 0 and an unset id stays null.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

public class GetDiscussContentApi implements IRequestApi {
    private String discussId;
    private int page;
    private int limit;

    public GetDiscussContentApi setDiscussId(String discussId) {
        this.discussId = discussId;
        return this;
    }

    public GetDiscussContentApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public GetDiscussContentApi setPage(int page) {
        this.page = page;
        return this;
    }


    @Override
    public String getApi() {
        return "cmnDiscussContent/getList";
    }
}
