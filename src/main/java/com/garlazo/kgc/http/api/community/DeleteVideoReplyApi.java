package com.garlazo.kgc.http.api.community;

import g.m.d.o.e_2;

/**
 * Request deleting the video reply with this id.
 */
public class DeleteVideoReplyApi implements e_2 {
    private String id;

    public DeleteVideoReplyApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String e() {
        return "cmnVideo/replyDelete";
    }
}
