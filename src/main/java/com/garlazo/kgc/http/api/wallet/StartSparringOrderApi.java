package com.garlazo.kgc.http.api.wallet;

import g.m.d.o.e_2;

/**
 * Begins a sparring service by ptOrderId.
 */
public class StartSparringOrderApi implements e_2 {

    private String ptOrderId;

    public StartSparringOrderApi setPtOrderId(String ptOrderId) {
        this.ptOrderId = ptOrderId;
        return this;
    }

    @Override
    public String e() {
        return "pt/beginService";
    }
}
