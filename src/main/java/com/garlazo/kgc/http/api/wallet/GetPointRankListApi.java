package com.garlazo.kgc.http.api.wallet;

import e.b.n0;

import g.m.d.o.e_2;

/**
 * 积分排行榜
 */
public class GetPointRankListApi implements e_2 {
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

    @n0
    @Override
    public String e() {
        return "points/rankingList";
    }
}
