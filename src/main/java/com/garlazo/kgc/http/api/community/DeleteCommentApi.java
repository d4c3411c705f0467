/*
 * Deletes one article comment; its id goes in the generic id field, which is the sole parameter.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

public class DeleteCommentApi implements IRequestApi {

    private String id;

    public DeleteCommentApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "cmnArticleComment/delete";
    }
}
