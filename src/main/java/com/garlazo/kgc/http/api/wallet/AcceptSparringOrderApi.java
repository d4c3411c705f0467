/*
 * Carries one order id, set through a chainable setter, to the fixed order-receiving path.
 */
package com.garlazo.kgc.http.api.wallet;

import com.hjq.http.config.IRequestApi;

public class AcceptSparringOrderApi implements IRequestApi {

    private String ptOrderId;

    public AcceptSparringOrderApi setPtOrderId(String ptOrderId) {
        this.ptOrderId = ptOrderId;
        return this;
    }

    @Override
    public String getApi() {
        return "pt/orderReceiving";
    }
}
