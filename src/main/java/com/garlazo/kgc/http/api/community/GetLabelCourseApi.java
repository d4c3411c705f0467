/*
 * Describes a paged request to "cmnLabel/labelCourseList" for a single label; every setter returns
 * this so the three values chain in any order.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

public class GetLabelCourseApi implements IRequestApi {
    private String labelId;
    /**
     * Primitive ints, so limit and page read 0 until their setters run.
     */
    private int limit;
    private int page;

    @Override
    public String getApi() {
        return "cmnLabel/labelCourseList";
    }

    public GetLabelCourseApi setLabelId(String labelId) {
        this.labelId = labelId;
        return this;
    }

    public GetLabelCourseApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public GetLabelCourseApi setPage(int page) {
        this.page = page;
        return this;
    }
}
