/*
 * Request object for one page of comment notifications. Page and limit are set by chained setters,
 * and either stays 0 if its setter is never called.
 */
package com.garlazo.kgc.http.api.notify;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 获取评论消息列表
 */
public class GetNotifyCommentListApi implements IRequestApi {
    private int limit;
    private int page;

    public GetNotifyCommentListApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public GetNotifyCommentListApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "cmnNotify/getCommentList";
    }
}
