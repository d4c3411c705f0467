package com.garlazo.kgc.http.api.user;

import g.m.d.o.e_2;

/**
 *    desc   : 获得用户数据
 */
public class GetUserDataApi implements e_2 {

    private String userId;

    /**
     * Returns this for chaining. The target user id is stored unchecked.
     */
    public GetUserDataApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * Request path for fetching data for one user.
     */
    @Override
    public String e() {
        return "user/getUserDataByUserId";
    }
}
