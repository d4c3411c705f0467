/*
 * Adds a comment to a video by sending videoId and content. Both stay null until their setters
 * run, and the setters can be chained in any order.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

public class AddVideoCommentApi implements IRequestApi {
    private String videoId;
    private String content;

    public AddVideoCommentApi setContent(String content) {
        this.content = content;
        return this;
    }

    public AddVideoCommentApi setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    @Override
    public String getApi() {
        return "cmnVideo/commentAdd";
    }
}
