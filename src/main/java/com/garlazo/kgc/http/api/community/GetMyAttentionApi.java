/*
 * Describes a paged request to "cmnFans/getMyFocusUsers" carrying only limit and page, both 0
 * until set; each setter returns this for chaining.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

public class GetMyAttentionApi implements IRequestApi {
    private int limit;
    private int page;

    @Override
    public String getApi() {
        return "cmnFans/getMyFocusUsers";
    }

    public GetMyAttentionApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public GetMyAttentionApi setPage(int page) {
        this.page = page;
        return this;
    }
}
