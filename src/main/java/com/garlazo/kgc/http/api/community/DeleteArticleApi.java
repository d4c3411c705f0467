package com.garlazo.kgc.http.api.community;

import g.m.d.o.e_2;

/**
 * Request deleting articleId.
 */
public class DeleteArticleApi implements e_2 {

    private String articleId;

    public DeleteArticleApi setArticleId(String articleId) {
        this.articleId = articleId;
        return this;
    }

    @Override
    public String e() {
        return "cmnArticle/deleteArticle";
    }
}
