/*
 * Adds a reply under an article comment. articleCommentId names that comment, toUserId carries a
 * target user id and content the text, with pid sent alongside. Each setter returns this for
 * chaining.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

public class AddReplyApi implements IRequestApi {
    private String articleCommentId;
    private String toUserId;
    private String pid;
    private String content;

    public AddReplyApi setArticleCommentId(String articleCommentId) {
        this.articleCommentId = articleCommentId;
        return this;
    }

    public AddReplyApi setContent(String content) {
        this.content = content;
        return this;
    }

    public AddReplyApi setPid(String pid) {
        this.pid = pid;
        return this;
    }

    public AddReplyApi setToUserId(String toUserId) {
        this.toUserId = toUserId;
        return this;
    }

    @Override
    public String getApi() {
        return "cmnArticleCommentReply/add";
    }
}
