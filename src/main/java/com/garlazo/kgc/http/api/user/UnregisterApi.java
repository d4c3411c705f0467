/*
 * Describes a request to user/forbidden carrying one explain string, set through a setter that
 * returns this for chaining.
 */
package com.garlazo.kgc.http.api.user;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 注销账号
 */
public class UnregisterApi implements IRequestApi {

    private String explain;

    public UnregisterApi setExplain(String explain) {
        this.explain = explain;
        return this;
    }

    @Override
    public String getApi() {
        return "user/forbidden";
    }
}
