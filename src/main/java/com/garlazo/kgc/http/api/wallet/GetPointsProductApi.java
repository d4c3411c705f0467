/*
 * Paged request for the points product list. Limit and page are ints set through chainable setters
 * and stay 0 if skipped.
 */
package com.garlazo.kgc.http.api.wallet;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 获取积分商品列表
 */
public class GetPointsProductApi implements IRequestApi {
    /**
     * 显示条数
     */
    private int limit;
    /**
     * 第几页
     */
    private int page;

    public GetPointsProductApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public GetPointsProductApi setPage(int page) {
        this.page = page;
        return this;
    }

    /**
     * Returns a constant, so the NonNull mark always holds.
     */
    @NonNull
    @Override
    public String getApi() {
        return "points/getProductList";
    }
}
