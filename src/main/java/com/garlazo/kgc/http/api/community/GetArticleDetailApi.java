package com.garlazo.kgc.http.api.community;

import g.m.d.o.e_2;

/**
 * Request for the details of articleId.
 */
public class GetArticleDetailApi implements e_2 {

    private String articleId;

    public GetArticleDetailApi setArticleId(String articleId) {
        this.articleId = articleId;
        return this;
    }


    @Override
    public String e() {
        return "cmnArticle/getArticleDetails";
    }
}
