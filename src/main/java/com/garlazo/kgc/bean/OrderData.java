package com.garlazo.kgc.bean;

/**
 * 订单: one order of OrderItemFragment's list.
 *
 * Written from its callers: none reads a member yet (the list's adapter, OrderAdapter, is
 * missing), so it carries none.
 */
public class OrderData {
}
