package com.garlazo.kgc.http.api.competition;

import g.m.d.o.e_2;

/**
 * Request for a discussion list, keyed by a label id. The path sits outside the competition
 * prefix.
 */
public class GetDiscussApi implements e_2 {

    private String cmnLabelId;

    public GetDiscussApi setCmnLabelId(String cmnLabelId) {
        this.cmnLabelId = cmnLabelId;
        return this;
    }

    @Override
    public String e() {
        return "cmnDiscuss/getDiscussList";
    }
}
