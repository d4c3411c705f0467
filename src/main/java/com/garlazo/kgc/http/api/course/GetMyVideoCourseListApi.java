/*
 * Paged request for study/videoPackage/getMyVideoPackage; it has no id field, only limit and page.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class GetMyVideoCourseListApi implements IRequestApi {

    /**
     * Both are primitives, so each stays 0 unless its setter is called.
     */
    private int limit;
    private int page;

    public GetMyVideoCourseListApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public GetMyVideoCourseListApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "study/videoPackage/getMyVideoPackage";
    }
}
