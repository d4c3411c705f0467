/*
 * Deletes one article by articleId. The id is the only parameter and stays null until setArticleId
 * is called.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

public class DeleteArticleApi implements IRequestApi {

    private String articleId;

    public DeleteArticleApi setArticleId(String articleId) {
        this.articleId = articleId;
        return this;
    }

    @Override
    public String getApi() {
        return "cmnArticle/deleteArticle";
    }
}
