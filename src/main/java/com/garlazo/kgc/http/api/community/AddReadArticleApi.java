/*
 * Bumps the watch count of one article by sending only articleId, which stays null until it is
 * set.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

public class AddReadArticleApi implements IRequestApi {

    private String articleId;

    public AddReadArticleApi setArticleId(String articleId) {
        this.articleId = articleId;
        return this;
    }


    @Override
    public String getApi() {
        return "cmnArticle/addWatchNum";
    }
}
