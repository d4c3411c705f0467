/*
 * Order-creation request with six string fields, each set by a setter that returns this so calls
 * can chain before the request is sent. It matches CreateOrderApi field for field, except that it
 * has no payType and uses a wallet consume path instead.
 */
package com.garlazo.kgc.http.api.wallet;

import com.hjq.http.config.IRequestApi;

public class CreateByCoinOrderApi implements IRequestApi {

    /**
     * Every field is a String, price included, so an unset one stays null rather than 0.
     */
    private String contactWay;
    private String discountCouponId;
    private String orderType;
    private String payPrice;
    private String productId;
    private String userName;

    public CreateByCoinOrderApi setContactWay(String contactWay) {
        this.contactWay = contactWay;
        return this;
    }

    public CreateByCoinOrderApi setDiscountCouponId(String discountCouponId) {
        this.discountCouponId = discountCouponId;
        return this;
    }

    public CreateByCoinOrderApi setOrderType(String orderType) {
        this.orderType = orderType;
        return this;
    }

    public CreateByCoinOrderApi setPayPrice(String payPrice) {
        this.payPrice = payPrice;
        return this;
    }

    public CreateByCoinOrderApi setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public CreateByCoinOrderApi setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    @Override
    public String getApi() {
        return "dataWallet/consume";
    }
}
