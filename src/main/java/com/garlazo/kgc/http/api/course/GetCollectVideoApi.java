/*
 * Paged request for dataVideoLike/list, the listing beside the dataVideoLike add and delete
 * requests; it carries only limit and page, each 0 until set.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

/**
 *
 * - 获取用户收藏的课程
 */
public class GetCollectVideoApi implements IRequestApi {

    private int limit,page;

    public GetCollectVideoApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public GetCollectVideoApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "dataVideoLike/list";
    }
}
