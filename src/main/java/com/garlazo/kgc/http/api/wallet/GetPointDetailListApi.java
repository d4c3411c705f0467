/*
 * Paged request for points detail records. Limit and page are ints that default to 0 when their
 * chainable setters are not called.
 */
package com.garlazo.kgc.http.api.wallet;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 积分明细列表
 */
public class GetPointDetailListApi implements IRequestApi {
    /**
     * 显示条数
     */
    private int limit;
    /**
     * 第几页
     */
    private int page;

    public GetPointDetailListApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public GetPointDetailListApi setPage(int page) {
        this.page = page;
        return this;
    }

    /**
     * getApi is marked NonNull and returns a fixed literal.
     */
    @NonNull
    @Override
    public String getApi() {
        return "points/getPointsUserDetailsList";
    }
}
