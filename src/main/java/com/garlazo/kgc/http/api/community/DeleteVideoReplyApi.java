/*
 * Deletes a reply under a video comment, sending its id as the only parameter, null until setId.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

public class DeleteVideoReplyApi implements IRequestApi {
    private String id;

    public DeleteVideoReplyApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "cmnVideo/replyDelete";
    }
}
