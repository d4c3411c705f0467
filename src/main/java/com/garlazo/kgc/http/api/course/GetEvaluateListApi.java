package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

/**
 * Request for the course evaluation list; getApi() returns the endpoint path and the setters chain,
 * returning this.
 */
public class GetEvaluateListApi implements IRequestApi {

    private String courseId;//小类课程ID
    /**
     * Primitive int, so an unset limit or page is 0, never null.
     */
    private int limit;//一页多少条数据
    private int page;//当前在哪一页
    private String typeId;//按标签查询

    public GetEvaluateListApi setCourseId(String courseId) {
        this.courseId = courseId;
        return this;
    }

    public GetEvaluateListApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public GetEvaluateListApi setPage(int page) {
        this.page = page;
        return this;
    }

    /**
     * Optional tag filter; left null when no tag is chosen.
     */
    public GetEvaluateListApi setTypeId(String typeId) {
        this.typeId = typeId;
        return this;
    }

    @Override
    public String getApi() {
        return "dataEvaluate/getEvaluateByCourseId";
    }
}
