/*
 * Deletes one reply to an article comment, identified only by the id field, which stays null until
 * set.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

public class DeleteReplyApi implements IRequestApi {

    private String id;

    public DeleteReplyApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "cmnArticleCommentReply/delete";
    }
}
