/*
 * Order-creation request whose seven string fields are each set by a chainable setter that returns
 * this. It has every field of CreateByCoinOrderApi plus payType. Nothing here checks values, so
 * any field left unset stays null.
 */
package com.garlazo.kgc.http.api.wallet;

import com.hjq.http.config.IRequestApi;

public class CreateOrderApi implements IRequestApi {

    private String contactWay;
    private String discountCouponId;
    private String orderType;
    /**
     * Price is kept as text, like every other field here.
     */
    private String payPrice;
    /**
     * This is the one field that CreateByCoinOrderApi lacks; it is a free string with no check on
     * its value.
     */
    private String payType;
    private String productId;
    private String userName;

    public CreateOrderApi setContactWay(String contactWay) {
        this.contactWay = contactWay;
        return this;
    }

    public CreateOrderApi setDiscountCouponId(String discountCouponId) {
        this.discountCouponId = discountCouponId;
        return this;
    }

    public CreateOrderApi setOrderType(String orderType) {
        this.orderType = orderType;
        return this;
    }

    public CreateOrderApi setPayPrice(String payPrice) {
        this.payPrice = payPrice;
        return this;
    }

    public CreateOrderApi setPayType(String payType) {
        this.payType = payType;
        return this;
    }

    public CreateOrderApi setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public CreateOrderApi setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    @Override
    public String getApi() {
        return "order/createOrder";
    }
}
