/*
 * Paged request for wallet detail records. Limit and page are primitive ints, so either one not
 * set through the chainable setters stays 0 rather than null.
 */
package com.garlazo.kgc.http.api.wallet;

import com.hjq.http.config.IRequestApi;

/**
 * 余额明细接口
 */
public class BalanceDetailApi implements IRequestApi {

    /**
     * 显示条数
     */
    private int limit;
    /**
     * 第几页
     */
    private int page;

    public BalanceDetailApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public BalanceDetailApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "dataWallet/getMyWalletDetails";
    }
}
