/*
 * Request for creating an order with a user, game, hour count and price, all held as strings and
 * set by chainable setters. Unlike the other order requests here, it carries a free-text remark
 * and no coupon id.
 */
package com.garlazo.kgc.http.api.wallet;

import com.hjq.http.config.IRequestApi;

public class CreateSparringOrderApi implements IRequestApi {
    private String gameId;
    /**
     * Hours are a String, not a number, so the caller formats the value; nothing here parses or
     * checks it.
     */
    private String hourNum;
    private String payPrice;
    private String payType;
    private String ptUserId;
    private String remark;

    public CreateSparringOrderApi setGameId(String gameId) {
        this.gameId = gameId;
        return this;
    }

    public CreateSparringOrderApi setHourNum(String hourNum) {
        this.hourNum = hourNum;
        return this;
    }

    public CreateSparringOrderApi setPayPrice(String payPrice) {
        this.payPrice = payPrice;
        return this;
    }

    public CreateSparringOrderApi setPayType(String payType) {
        this.payType = payType;
        return this;
    }

    public CreateSparringOrderApi setPtUserId(String ptUserId) {
        this.ptUserId = ptUserId;
        return this;
    }

    public CreateSparringOrderApi setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    @Override
    public String getApi() {
        return "pt/createOrder";
    }
}
