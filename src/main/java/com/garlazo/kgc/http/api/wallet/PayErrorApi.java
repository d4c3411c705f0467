/*
 * Reports a payment failure for one order. It carries the order id and an error message, both
 * strings set by chainable setters.
 */
package com.garlazo.kgc.http.api.wallet;

import com.hjq.http.config.IRequestApi;

public class PayErrorApi implements IRequestApi {

    private String errorMes;
    private String orderId;

    public PayErrorApi setErrorMes(String errorMes) {
        this.errorMes = errorMes;
        return this;
    }

    public PayErrorApi setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    @Override
    public String getApi() {
        return "order/payRerrorCallback";
    }
}
