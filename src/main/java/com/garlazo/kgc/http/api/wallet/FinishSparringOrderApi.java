/*
 * Carries one order id, set through a chainable setter, to the fixed path that ends that order's
 * service.
 */
package com.garlazo.kgc.http.api.wallet;

import com.hjq.http.config.IRequestApi;

public class FinishSparringOrderApi implements IRequestApi {

    private String ptOrderId;

    public FinishSparringOrderApi setPtOrderId(String ptOrderId) {
        this.ptOrderId = ptOrderId;
        return this;
    }

    @Override
    public String getApi() {
        return "pt/endService";
    }
}
