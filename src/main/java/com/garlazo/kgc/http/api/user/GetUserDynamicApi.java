/*
 * Describes a paged request to userIndex/getUserDynamicList with limit, page and userId; every
 * setter returns this, so they chain in one expression.
 */
package com.garlazo.kgc.http.api.user;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 查询用户动态列表
 */

public class GetUserDynamicApi implements IRequestApi {

    /**
     * These Integer fields stay null, not zero, when their setters are never called.
     */
    private Integer limit;
    private Integer page;
    private String userId;

    public GetUserDynamicApi setLimit(Integer limit) {
        this.limit = limit;
        return this;
    }

    public GetUserDynamicApi setPage(Integer page) {
        this.page = page;
        return this;
    }

    public GetUserDynamicApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public String getApi() {
        return "userIndex/getUserDynamicList";
    }
}
