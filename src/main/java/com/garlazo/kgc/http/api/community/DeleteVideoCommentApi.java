/*
 * Deletes a video comment; the id field carries the comment's id and is null until setId runs.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

public class DeleteVideoCommentApi implements IRequestApi {
    private String id;

    public DeleteVideoCommentApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "cmnVideo/commentDelete";
    }
}
