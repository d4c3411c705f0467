/*
 * Request object for a page of short videos under one label. It carries labelId, limit and page,
 * set by chained setters, and getApi returns the fixed list path.
 */
package com.garlazo.kgc.http.api.shortvideo;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 获取短视频
 */
public class GetShortVideoApi implements IRequestApi {
    private String labelId;

    /**
     * Both int fields stay 0 when their setters are skipped.
     */
    private int limit;

    private int page;

    public GetShortVideoApi setLabelId(String labelId) {
        this.labelId = labelId;
        return this;
    }

    public GetShortVideoApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public GetShortVideoApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "cmnVideo/videoList";
    }
}
