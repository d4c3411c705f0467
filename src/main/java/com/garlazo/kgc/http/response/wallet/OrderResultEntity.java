/*
 * Holds two strings, orderId and sign, behind plain getters and setters that neither check nor
 * transform them.
 */
package com.garlazo.kgc.http.response.wallet;

public class OrderResultEntity {
    private String orderId;
    private String sign;

    public String getOrderId() {
        return orderId;
    }

    public String getSign() {
        return sign;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
