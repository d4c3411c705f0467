/*
 * Paged income detail request. Int limit and page default to 0 if their chainable setters are not
 * called.
 */
package com.garlazo.kgc.http.api.wallet;

import com.hjq.http.config.IRequestApi;

public class MyIncomeDetailApi implements IRequestApi {
    /**
     * 显示条数
     */
    private int limit;
    /**
     * 第几页
     */
    private int page;

    public MyIncomeDetailApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public MyIncomeDetailApi setPage(int page) {
        this.page = page;
        return this;
    }

    /**
     * Returns a fixed relative path; the paging fields are not part of it.
     */
    @Override
    public String getApi() {
        return "income/getMyIncomeDetails";
    }
}
