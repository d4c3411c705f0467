package com.garlazo.kgc.http.api.wallet;

import g.m.d.o.e_2;

/**
 * Fetches the payment signature for an existing order by orderId.
 */
public class OrderCenterSignApi implements e_2 {

    private String orderId;

    public OrderCenterSignApi setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    @Override
    public String e() {
        return "order/getOrderSign";
    }
}
