package com.garlazo.kgc.http.api.wallet;

import g.m.d.o.e_2;

/**
 * Coupon list request, filtered by usedType and kept as a string.
 */
public class GetCouponListApi implements e_2 {

    private String usedType;

    public GetCouponListApi setUsedType(String usedType) {
        this.usedType = usedType;
        return this;
    }

    @Override
    public String e() {
        return "discountCoupon/getList";
    }
}
