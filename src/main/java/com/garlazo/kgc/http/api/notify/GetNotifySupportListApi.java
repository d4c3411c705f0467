/*
 * Request object for one page of like notifications. Page and limit are set by chained setters,
 * and either stays 0 if its setter is never called.
 */
package com.garlazo.kgc.http.api.notify;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 获取点赞消息列表
 */
public class GetNotifySupportListApi implements IRequestApi {
    private int limit;
    private int page;

    public GetNotifySupportListApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public GetNotifySupportListApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "cmnNotify/getLikeList";
    }
}
