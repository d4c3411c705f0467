/*
 * Carries one order id, set through a chainable setter, to the fixed path that refuses taking that
 * order.
 */
package com.garlazo.kgc.http.api.wallet;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class RefuseSparringOrderApi implements IRequestApi {
    private String ptOrderId;

    public RefuseSparringOrderApi setPtOrderId(String ptOrderId) {
        this.ptOrderId = ptOrderId;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "pt/refuseReceiving";
    }
}
