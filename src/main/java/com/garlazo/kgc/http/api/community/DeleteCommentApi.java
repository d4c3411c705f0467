package com.garlazo.kgc.http.api.community;

import g.m.d.o.e_2;

/**
 * Request deleting the comment with this id.
 */
public class DeleteCommentApi implements e_2 {

    private String id;

    public DeleteCommentApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String e() {
        return "cmnArticleComment/delete";
    }
}
