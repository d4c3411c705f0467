package com.garlazo.kgc.http.api.community;

import g.m.d.o.e_2;

/**
 * Request deleting the reply with this id.
 */
public class DeleteReplyApi implements e_2 {

    private String id;

    public DeleteReplyApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String e() {
        return "cmnArticleCommentReply/delete";
    }
}
