package com.garlazo.kgc.http.api.course;

import g.m.d.o.e_2;

/**
 * Request for the details of one pt user.
 */
public class GetSparringDetailApi implements e_2 {

    private String ptUserId;

    public GetSparringDetailApi setPtUserId(String ptUserId) {
        this.ptUserId = ptUserId;
        return this;
    }

    @Override
    public String e() {
        return "pt/getPtUserDetails";
    }
}
