/*
 * Coupon list request filtered by a single usedType string, which is set through a chainable
 * setter and is null until then.
 */
package com.garlazo.kgc.http.api.wallet;

import com.hjq.http.config.IRequestApi;

public class GetCouponListApi implements IRequestApi {

    private String usedType;

    public GetCouponListApi setUsedType(String usedType) {
        this.usedType = usedType;
        return this;
    }

    @Override
    public String getApi() {
        return "discountCoupon/getList";
    }
}
