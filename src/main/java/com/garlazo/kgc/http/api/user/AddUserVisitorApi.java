package com.garlazo.kgc.http.api.user;

import g.m.d.o.e_2;

/**
 *    desc   : 添加玩家访客
 */
public class AddUserVisitorApi implements e_2 {

    private String toUserId;

    /**
     * Returns this so the setter can be chained. The id is kept as given, with no check for null
     * or empty.
     */
    public AddUserVisitorApi setToUserId(String toUserId) {
        this.toUserId = toUserId;
        return this;
    }

    /**
     * Request path for recording a visit. It has no leading slash.
     */
    @Override
    public String e() {
        return "user/addUserVisitor";
    }
}
