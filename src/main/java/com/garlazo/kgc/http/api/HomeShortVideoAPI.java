/*
 * Paged request for the home page short video list, taking a label id, a type and paging values
 * through setters that each return this.
 */
package com.garlazo.kgc.http.api;

import com.hjq.http.config.IRequestApi;

// 首页短视频
public final class HomeShortVideoAPI implements IRequestApi {

    private String labelId;
    /**
     * limit, page and type are primitive ints, so any of them the caller never sets stays 0
     * instead of null.
     */
    private int limit;
    private int page;
    private int type;

    public HomeShortVideoAPI setLabelId(String labelId) {
        this.labelId = labelId;
        return this;
    }

    public HomeShortVideoAPI setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public HomeShortVideoAPI setPage(int page) {
        this.page = page;
        return this;
    }

    public HomeShortVideoAPI setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "liveBroadcast/getLifeBroadList";
    }
}
