/*
 * Carries one order id, set through a chainable setter, to the fixed path that begins that order's
 * service.
 */
package com.garlazo.kgc.http.api.wallet;

import com.hjq.http.config.IRequestApi;

public class StartSparringOrderApi implements IRequestApi {

    private String ptOrderId;

    public StartSparringOrderApi setPtOrderId(String ptOrderId) {
        this.ptOrderId = ptOrderId;
        return this;
    }

    @Override
    public String getApi() {
        return "pt/beginService";
    }
}
