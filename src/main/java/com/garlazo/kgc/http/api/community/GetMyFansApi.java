/*
 * Describes a paged request to "cmnFans/getMyFansUsers" with just limit and page, which default to
 * 0; the setters return this so they chain.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

public class GetMyFansApi implements IRequestApi {
    private int limit;
    private int page;

    @Override
    public String getApi() {
        return "cmnFans/getMyFansUsers";
    }

    public GetMyFansApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public GetMyFansApi setPage(int page) {
        this.page = page;
        return this;
    }
}
