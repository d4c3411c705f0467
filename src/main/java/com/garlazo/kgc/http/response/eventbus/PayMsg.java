/*
 * Immutable holder for one payment-status string that is set once in the constructor. The four
 * constants are predefined statuses; nothing limits payStatus to them, so receivers must compare
 * against them.
 */
package com.garlazo.kgc.http.response.eventbus;

public class PayMsg {
    public static final String PAYSUCCESS = "222";
    public static final String TOWXPAY = "111";
    public static final String REFRESH_ORDER = "refresh_order";
    public static final String CANCEL_PAY = "cancel_pay";
    private final String payStatus;

    public PayMsg(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getPayStatus() {
        return payStatus;
    }
}
