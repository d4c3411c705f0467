/*
 * Requests a signature for one order, identified by a string id set through a chainable setter.
 */
package com.garlazo.kgc.http.api.wallet;

import com.hjq.http.config.IRequestApi;

public class OrderCenterSignApi implements IRequestApi {

    private String orderId;

    public OrderCenterSignApi setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    @Override
    public String getApi() {
        return "order/getOrderSign";
    }
}
