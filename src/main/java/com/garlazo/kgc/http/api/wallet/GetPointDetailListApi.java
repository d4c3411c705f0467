package com.garlazo.kgc.http.api.wallet;

import e.b.n0;

import g.m.d.o.e_2;

/**
 * 积分明细列表
 */
public class GetPointDetailListApi implements e_2 {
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

    @n0
    @Override
    public String e() {
        return "points/getPointsUserDetailsList";
    }
}
