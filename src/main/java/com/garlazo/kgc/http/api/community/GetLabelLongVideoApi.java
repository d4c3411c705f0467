/*
 * Describes a paged request to "cmnLabel/labelLongVideoList" for one label; the setters return
 * this so labelId, limit and page chain in one expression.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

public class GetLabelLongVideoApi implements IRequestApi {
    private String labelId;
    /**
     * Being primitive ints, limit and page default to 0 if left unset.
     */
    private int limit;
    private int page;

    @Override
    public String getApi() {
        return "cmnLabel/labelLongVideoList";
    }

    public GetLabelLongVideoApi setLabelId(String labelId) {
        this.labelId = labelId;
        return this;
    }

    public GetLabelLongVideoApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public GetLabelLongVideoApi setPage(int page) {
        this.page = page;
        return this;
    }
}
