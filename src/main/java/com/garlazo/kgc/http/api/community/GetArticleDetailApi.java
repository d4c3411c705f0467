/*
 * Fetches the details of one article keyed by articleId, the only parameter, which is null until
 * set.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

public class GetArticleDetailApi implements IRequestApi {

    private String articleId;

    public GetArticleDetailApi setArticleId(String articleId) {
        this.articleId = articleId;
        return this;
    }


    @Override
    public String getApi() {
        return "cmnArticle/getArticleDetails";
    }
}
