package com.garlazo.kgc.http.api.wallet;

import e.b.n0;

import g.m.d.o.e_2;

/**
 * 获取积分商品详情
 */
public class GetProductDetailApi implements e_2 {

    private String productId;

    public GetProductDetailApi setProductId(String productId) {
        this.productId = productId;
        return this;
    }


    @n0
    @Override
    public String e() {
        return "points/getDetailsById";
    }
}
