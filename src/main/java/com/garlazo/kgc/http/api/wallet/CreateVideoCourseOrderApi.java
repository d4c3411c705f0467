/*
 * Request for creating a video package order from an id, price, pay type and coupon id. It has the
 * tutor request's fields minus hourNum.
 */
package com.garlazo.kgc.http.api.wallet;

import com.hjq.http.config.IRequestApi;

public class CreateVideoCourseOrderApi implements IRequestApi {

    /**
     * All four are Strings that stay null until their setter is called.
     */
    private String discountCouponId;
    private String id;
    private String payPrice;
    private String payType;

    public CreateVideoCourseOrderApi setDiscountCouponId(String discountCouponId) {
        this.discountCouponId = discountCouponId;
        return this;
    }

    public CreateVideoCourseOrderApi setId(String id) {
        this.id = id;
        return this;
    }

    public CreateVideoCourseOrderApi setPayPrice(String payPrice) {
        this.payPrice = payPrice;
        return this;
    }

    public CreateVideoCourseOrderApi setPayType(String payType) {
        this.payType = payType;
        return this;
    }

    @Override
    public String getApi() {
        return "study/videoPackage/createOrder";
    }
}
