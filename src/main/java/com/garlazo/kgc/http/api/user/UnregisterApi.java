package com.garlazo.kgc.http.api.user;

import g.m.d.o.e_2;

/**
 *    desc   : 注销账号
 */
public class UnregisterApi implements e_2 {

    private String explain;

    /**
     * Returns this for chaining. The explanation text is stored unchecked.
     */
    public UnregisterApi setExplain(String explain) {
        this.explain = explain;
        return this;
    }

    /**
     * The path is user/forbidden, not a name containing "unregister".
     */
    @Override
    public String e() {
        return "user/forbidden";
    }
}
