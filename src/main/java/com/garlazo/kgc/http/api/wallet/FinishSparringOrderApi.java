package com.garlazo.kgc.http.api.wallet;

import g.m.d.o.e_2;

/**
 * Ends a sparring service. It carries the same id as Start, Accept and Refuse.
 */
public class FinishSparringOrderApi implements e_2 {

    private String ptOrderId;

    public FinishSparringOrderApi setPtOrderId(String ptOrderId) {
        this.ptOrderId = ptOrderId;
        return this;
    }

    @Override
    public String e() {
        return "pt/endService";
    }
}
