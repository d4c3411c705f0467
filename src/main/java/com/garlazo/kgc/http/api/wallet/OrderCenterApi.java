/*
 * Paged order list request with int limit and page, both 0 until set through setters that return
 * this for chaining.
 */
package com.garlazo.kgc.http.api.wallet;

import com.hjq.http.config.IRequestApi;

public class OrderCenterApi implements IRequestApi {

    /**
     * 显示条数
     */
    private int limit;
    /**
     * 第几页
     */
    private int page;

    public OrderCenterApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public OrderCenterApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "order/getMyOrderV2";
    }
}
