package com.garlazo.kgc.http.api.community;

import g.m.d.o.e_2;

/**
 * Request recording a discussion history entry for discussId.
 */
public class AddDiscussHistoryApi implements e_2 {

    private String discussId;

    public AddDiscussHistoryApi setDiscussId(String discussId) {
        this.discussId = discussId;
        return this;
    }

    @Override
    public String e() {
        return "cmnDiscuss/addHistory";
    }
}
