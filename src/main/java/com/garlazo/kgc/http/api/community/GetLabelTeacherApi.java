/*
 * Describes a paged request to "cmnLabel/labelTeacherList" for one label; each setter returns
 * this, allowing labelId, limit and page to chain in any order.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

public class GetLabelTeacherApi implements IRequestApi {
    private String labelId;
    /**
     * Primitive ints, so limit and page stay 0 when never set.
     */
    private int limit;
    private int page;

    @Override
    public String getApi() {
        return "cmnLabel/labelTeacherList";
    }

    public GetLabelTeacherApi setLabelId(String labelId) {
        this.labelId = labelId;
        return this;
    }

    public GetLabelTeacherApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public GetLabelTeacherApi setPage(int page) {
        this.page = page;
        return this;
    }
}
