/*
 * Describes a paged request to user/getUserVisitorList with limit, page and type; all three are
 * primitive ints that stay 0 until set, and each setter returns this.
 */
package com.garlazo.kgc.http.api.user;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 查询用户访客列表
 */
public class GetUserVisitorApi implements IRequestApi {

    private int limit;
    private int page;
    private int type;

    public GetUserVisitorApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public GetUserVisitorApi setPage(int page) {
        this.page = page;
        return this;
    }

    public GetUserVisitorApi setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "user/getUserVisitorList";
    }
}
