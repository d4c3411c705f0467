/*
 * Paged points ranking request with int limit and page, each 0 until set. The setters return this,
 * so both can be set in one chain.
 */
package com.garlazo.kgc.http.api.wallet;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 积分排行榜
 */
public class GetPointRankListApi implements IRequestApi {
    private int limit;
    private int page;

    public GetPointRankListApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public GetPointRankListApi setPage(int page) {
        this.page = page;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "points/rankingList";
    }
}
