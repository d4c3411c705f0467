/*
 * Request for creating a tutor order from an id, hour count, price, pay type and coupon id. Each
 * is a String set by a setter that returns this, so calls can chain.
 */
package com.garlazo.kgc.http.api.wallet;

import com.hjq.http.config.IRequestApi;

public class CreateTutorOrderApi implements IRequestApi {

    private String discountCouponId;
    private String hourNum;
    /**
     * The target is given by a plain id field, where the sparring request uses ptUserId.
     */
    private String id;
    private String payPrice;
    private String payType;

    public CreateTutorOrderApi setDiscountCouponId(String discountCouponId) {
        this.discountCouponId = discountCouponId;
        return this;
    }

    public CreateTutorOrderApi setHourNum(String hourNum) {
        this.hourNum = hourNum;
        return this;
    }

    public CreateTutorOrderApi setId(String id) {
        this.id = id;
        return this;
    }

    public CreateTutorOrderApi setPayPrice(String payPrice) {
        this.payPrice = payPrice;
        return this;
    }

    public CreateTutorOrderApi setPayType(String payType) {
        this.payType = payType;
        return this;
    }

    @Override
    public String getApi() {
        return "study/dataTutor/createOrder";
    }
}
