package com.garlazo.kgc.http.api.community;

import g.m.d.o.e_2;

/**
 * Request for a single discussion content item by contentId.
 */
public class GetContentByIdApi implements e_2 {
    private String contentId;

    public GetContentByIdApi setContentId(String contentId) {
        this.contentId = contentId;
        return this;
    }

    @Override
    public String e() {
        return "cmnDiscussContent/getContentById";
    }
}
