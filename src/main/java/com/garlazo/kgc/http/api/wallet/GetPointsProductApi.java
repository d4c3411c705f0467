package com.garlazo.kgc.http.api.wallet;

import e.b.n0;

import g.m.d.o.e_2;

/**
 * 获取积分商品列表
 */
public class GetPointsProductApi implements e_2 {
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

    @n0
    @Override
    public String e() {
        return "points/getProductList";
    }
}
