/*
 * Describes a submission to "cmnArticle/addArticle" carrying a title, body content and label id;
 * the setters store values unchanged and return this for chaining.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

public class PublishArticleApi implements IRequestApi {
    /**
     * All three fields are plain Strings, so any one left unset stays null.
     */
    private String content;
    private String labelId;
    private String title;

    @Override
    public String getApi() {
        return "cmnArticle/addArticle";
    }

    public PublishArticleApi setContent(String content) {
        this.content = content;
        return this;
    }

    public PublishArticleApi setLabelId(String labelId) {
        this.labelId = labelId;
        return this;
    }

    public PublishArticleApi setTitle(String title) {
        this.title = title;
        return this;
    }
}
