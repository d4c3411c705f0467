package com.garlazo.kgc.http.api.community;

import g.m.d.o.e_2;

/**
 * Request deleting the video comment with this id.
 */
public class DeleteVideoCommentApi implements e_2 {
    private String id;

    public DeleteVideoCommentApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String e() {
        return "cmnVideo/commentDelete";
    }
}
