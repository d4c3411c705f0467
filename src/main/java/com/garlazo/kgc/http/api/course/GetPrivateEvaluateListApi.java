/*
 * Paged request for dataEvaluate/getEvaluateByTeacherId, the teacher-keyed counterpart of the
 * course-keyed evaluation list request, with a typeId filter.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class GetPrivateEvaluateListApi implements IRequestApi {

    private int limit;
    private int page;
    private String teacherId;
    /**
     * When setTypeId is never called this stays null, while limit and page fall back to 0.
     */
    private String typeId;

    public GetPrivateEvaluateListApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public GetPrivateEvaluateListApi setPage(int page) {
        this.page = page;
        return this;
    }

    public GetPrivateEvaluateListApi setTeacherId(String teacherId) {
        this.teacherId = teacherId;
        return this;
    }

    public GetPrivateEvaluateListApi setTypeId(String typeId) {
        this.typeId = typeId;
        return this;
    }

    @Override
    public String getApi() {
        return "dataEvaluate/getEvaluateByTeacherId";
    }
}
