package com.garlazo.kgc.http.api.community;

import g.m.d.o.e_2;

/**
 * Request raising the watch count of articleId.
 */
public class AddReadArticleApi implements e_2 {

    private String articleId;

    public AddReadArticleApi setArticleId(String articleId) {
        this.articleId = articleId;
        return this;
    }


    @Override
    public String e() {
        return "cmnArticle/addWatchNum";
    }
}
