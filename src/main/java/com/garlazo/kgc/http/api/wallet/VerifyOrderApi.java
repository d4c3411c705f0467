/*
 * Asks for one order to be verified; the order is identified by a string id set through a
 * chainable setter.
 */
package com.garlazo.kgc.http.api.wallet;

import com.hjq.http.config.IRequestApi;

public class VerifyOrderApi implements IRequestApi {

    private String orderId;

    public VerifyOrderApi setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    @Override
    public String getApi() {
        return "order/verifyOrder";
    }
}
