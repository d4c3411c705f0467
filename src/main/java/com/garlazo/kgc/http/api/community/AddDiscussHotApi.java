package com.garlazo.kgc.http.api.community;

import g.m.d.o.e_2;

/**
 * Request adding heat to discussId.
 */
public class AddDiscussHotApi implements e_2 {

    private String discussId;

    public AddDiscussHotApi setDiscussId(String discussId) {
        this.discussId = discussId;
        return this;
    }

    @Override
    public String e() {
        return "cmnDiscuss/addHot";
    }
}
