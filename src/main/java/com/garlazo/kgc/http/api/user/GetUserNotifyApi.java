/*
 * Describes a paged request to notify/getUserNotifyV2; limit and page are primitive ints, so each
 * is 0 unless its setter is called.
 */
package com.garlazo.kgc.http.api.user;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 获取用户消息列表
 */
public class GetUserNotifyApi implements IRequestApi {

    private int limit;
    private int page;

    public GetUserNotifyApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public GetUserNotifyApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "notify/getUserNotifyV2";
    }
}
