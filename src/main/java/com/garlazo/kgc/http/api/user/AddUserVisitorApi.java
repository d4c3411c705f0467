/*
 * Describes a request to the relative path user/addUserVisitor, carrying one toUserId string set
 * through a setter that returns this for chaining.
 */
package com.garlazo.kgc.http.api.user;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 添加玩家访客
 */
public class AddUserVisitorApi implements IRequestApi {

    private String toUserId;

    public AddUserVisitorApi setToUserId(String toUserId) {
        this.toUserId = toUserId;
        return this;
    }

    @Override
    public String getApi() {
        return "user/addUserVisitor";
    }
}
