/*
 * Pages through the comments of one article. articleId selects the article while page and limit
 * choose the slice, and both ints are 0 until their setters run.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

public class GetCommentListApi implements IRequestApi {

    private String articleId;
    private int page;
    private int limit;

    public GetCommentListApi setArticleId(String articleId) {
        this.articleId = articleId;
        return this;
    }

    public GetCommentListApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public GetCommentListApi setPage(int page) {
        this.page = page;
        return this;
    }


    @Override
    public String getApi() {
        return "cmnArticleComment/list";
    }
}
