/*
 * Fetches one points product's details by id. The id is a string set through a chainable setter
 * and stays null until set.
 */
package com.garlazo.kgc.http.api.wallet;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 获取积分商品详情
 */
public class GetProductDetailApi implements IRequestApi {

    private String productId;

    public GetProductDetailApi setProductId(String productId) {
        this.productId = productId;
        return this;
    }


    @NonNull
    @Override
    public String getApi() {
        return "points/getDetailsById";
    }
}
