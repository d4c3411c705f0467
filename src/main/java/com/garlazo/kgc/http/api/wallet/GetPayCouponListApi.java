/*
 * Lists coupons usable for a payment, keyed by order type, pay price and product id, each a string
 * set by a chainable setter.
 */
package com.garlazo.kgc.http.api.wallet;

import com.hjq.http.config.IRequestApi;

public class GetPayCouponListApi implements IRequestApi {

    /**
     * There is no coupon id here; once a coupon is picked, GetCouponPriceApi takes these same
     * fields plus that id.
     */
    private String orderType;
    private String payPrice;
    private String productId;

    public GetPayCouponListApi setOrderType(String orderType) {
        this.orderType = orderType;
        return this;
    }

    public GetPayCouponListApi setPayPrice(String payPrice) {
        this.payPrice = payPrice;
        return this;
    }

    public GetPayCouponListApi setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    @Override
    public String getApi() {
        return "discountCoupon/selectPayDiscountCouponListV2";
    }
}
