/*
 * Describes a paged request to "cmnLabel/labelArticleList" for one label's articles; the setters
 * return this, so they chain in any order.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

public class GetLabelArticleApi implements IRequestApi {
    private String labelId;
    /**
     * Primitive ints, so limit and page default to 0 when never set.
     */
    private int limit;
    private int page;

    @Override
    public String getApi() {
        return "cmnLabel/labelArticleList";
    }

    public GetLabelArticleApi setLabelId(String labelId) {
        this.labelId = labelId;
        return this;
    }

    public GetLabelArticleApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public GetLabelArticleApi setPage(int page) {
        this.page = page;
        return this;
    }
}
