/*
 * Asks for a price computed for a chosen coupon from the coupon id, order type, pay price and
 * product id, each set by a chainable setter. It takes the same three fields as
 * GetPayCouponListApi plus the chosen coupon id.
 */
package com.garlazo.kgc.http.api.wallet;

import com.hjq.http.config.IRequestApi;

public class GetCouponPriceApi implements IRequestApi {

    /**
     * Left null when no coupon is set, like the other three strings.
     */
    private String discountCouponId;
    private String orderType;
    private String payPrice;
    private String productId;

    public GetCouponPriceApi setDiscountCouponId(String discountCouponId) {
        this.discountCouponId = discountCouponId;
        return this;
    }

    public GetCouponPriceApi setOrderType(String orderType) {
        this.orderType = orderType;
        return this;
    }

    public GetCouponPriceApi setPayPrice(String payPrice) {
        this.payPrice = payPrice;
        return this;
    }

    public GetCouponPriceApi setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    @Override
    public String getApi() {
        return "discountCoupon/calculatePice";
    }
}
