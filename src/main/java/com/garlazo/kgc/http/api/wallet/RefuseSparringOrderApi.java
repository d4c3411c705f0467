package com.garlazo.kgc.http.api.wallet;

import e.b.n0;

import g.m.d.o.e_2;

/**
 * Refuses a sparring order by ptOrderId.
 */
public class RefuseSparringOrderApi implements e_2 {
    private String ptOrderId;

    public RefuseSparringOrderApi setPtOrderId(String ptOrderId) {
        this.ptOrderId = ptOrderId;
        return this;
    }

    @n0
    @Override
    public String e() {
        return "pt/refuseReceiving";
    }
}
