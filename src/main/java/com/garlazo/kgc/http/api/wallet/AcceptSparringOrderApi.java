package com.garlazo.kgc.http.api.wallet;

import g.m.d.o.e_2;

/**
 * Request for the order-receiving endpoint. It carries only the sparring order id.
 */
public class AcceptSparringOrderApi implements e_2 {

    private String ptOrderId;

    /**
     * Returns this so the setters can be chained.
     */
    public AcceptSparringOrderApi setPtOrderId(String ptOrderId) {
        this.ptOrderId = ptOrderId;
        return this;
    }

    @Override
    public String e() {
        return "pt/orderReceiving";
    }
}
