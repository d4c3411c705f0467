package com.garlazo.kgc.http.api.wallet;

import g.m.d.o.e_2;

/**
 * Verifies an order by orderId.
 */
public class VerifyOrderApi implements e_2 {

    private String orderId;

    public VerifyOrderApi setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    @Override
    public String e() {
        return "order/verifyOrder";
    }
}
