package com.garlazo.kgc.http.api.course;

import g.m.d.o.e_2;

/**
 * Request for the details of one shop by its id.
 */
public class GetShopDetailApi implements e_2 {

    private String shopId;

    public GetShopDetailApi setShopId(String shopId) {
        this.shopId = shopId;
        return this;
    }



    @Override
    public String e() {
        return "study/videoPackage/getShopDetails";
    }
}
