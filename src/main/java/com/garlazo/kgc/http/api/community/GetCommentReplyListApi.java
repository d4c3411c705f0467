/*
 * Pages through the replies under one article comment. articleCommentId selects the comment, and
 * page and limit select the slice. Each setter returns this, so all three can be set in one chain.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

public class GetCommentReplyListApi implements IRequestApi {

    private String articleCommentId;
    private int page;
    private int limit;

    public GetCommentReplyListApi setArticleCommentId(String articleCommentId) {
        this.articleCommentId = articleCommentId;
        return this;
    }

    public GetCommentReplyListApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public GetCommentReplyListApi setPage(int page) {
        this.page = page;
        return this;
    }


    @Override
    public String getApi() {
        return "cmnArticleCommentReply/list";
    }
}
