package com.garlazo.kgc.bean;

/**
 * 订单: one order of OrderItemFragment's list, with the members OrderAdapter shows.
 */
public class OrderData {

    public String id;
    public String title;
    public String cover;
    public String price;
    public String createTime;
}
