package com.garlazo.kgc.http.api.wallet;

import e.b.n0;

import g.m.d.o.e_2;

/**
 * Exchanges points for a product, identified only by productId.
 */
public class ExchangeProductApi implements e_2 {

    private String productId;

    public ExchangeProductApi setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    /**
     * The n0 annotation is kept on the path getter, as in the other points requests.
     */
    @n0
    @Override
    public String e() {
        return "points/transaction";
    }
}
