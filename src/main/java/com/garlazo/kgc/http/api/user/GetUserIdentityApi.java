/*
 * Describes a request to userIndex/getUserIdentity carrying one userId string, set through a
 * setter that returns this for chaining.
 */
package com.garlazo.kgc.http.api.user;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 查询用户身份列表
 */
public class GetUserIdentityApi implements IRequestApi {

    private String userId;

    public GetUserIdentityApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public String getApi() {
        return "userIndex/getUserIdentity";
    }
}
