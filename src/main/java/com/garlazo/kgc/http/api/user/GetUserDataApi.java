/*
 * Describes a request to user/getUserDataByUserId carrying one userId string, set through a setter
 * that returns this for chaining.
 */
package com.garlazo.kgc.http.api.user;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 获得用户数据
 */
public class GetUserDataApi implements IRequestApi {

    private String userId;

    public GetUserDataApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public String getApi() {
        return "user/getUserDataByUserId";
    }
}
