/*
 * Adds a comment to a community article, built from articleId, content and type through chained
 * setters.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

public class AddCommentApi implements IRequestApi {

    private String articleId;
    private String content;
    /**
     * Boxed Integer, so an unset type stays null instead of 0, unlike the int type fields of
     * OneCommentApi and TwoCommentApi.
     */
    private Integer type;

    public AddCommentApi setArticleId(String articleId) {
        this.articleId = articleId;
        return this;
    }

    public AddCommentApi setContent(String content) {
        this.content = content;
        return this;
    }

    public AddCommentApi setType(Integer type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "cmnArticleComment/add";
    }
}
