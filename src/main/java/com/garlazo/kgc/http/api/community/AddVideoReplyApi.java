/*
 * Adds a reply under a video comment. videoCommentId names that comment, toUserId and content
 * carry a target user id and the text, and pid is sent as given. The setters chain and may run in
 * any order.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

public class AddVideoReplyApi implements IRequestApi {
    private String videoCommentId;
    private String pid;
    private String toUserId;
    private String content;

    public AddVideoReplyApi setContent(String content) {
        this.content = content;
        return this;
    }

    public AddVideoReplyApi setPid(String pid) {
        this.pid = pid;
        return this;
    }

    public AddVideoReplyApi setToUserId(String toUserId) {
        this.toUserId = toUserId;
        return this;
    }

    public AddVideoReplyApi setVideoCommentId(String videoCommentId) {
        this.videoCommentId = videoCommentId;
        return this;
    }

    @Override
    public String getApi() {
        return "cmnVideo/replyAdd";
    }
}
