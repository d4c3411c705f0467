/*
 * Paged request for study/dataTutorReview/list for one dataTutorId.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class GetTutorCommentListApi implements IRequestApi {

    private String dataTutorId;
    /**
     * limit and page are primitives and stay 0 unless set, while dataTutorId stays null; each
     * setter returns this.
     */
    private int limit;
    private int page;

    public GetTutorCommentListApi setDataTutorId(String dataTutorId) {
        this.dataTutorId = dataTutorId;
        return this;
    }

    public GetTutorCommentListApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public GetTutorCommentListApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "study/dataTutorReview/list";
    }
}
