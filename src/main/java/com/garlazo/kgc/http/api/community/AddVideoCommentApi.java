package com.garlazo.kgc.http.api.community;

import g.m.d.o.e_2;

/**
 * Request adding a comment to videoId.
 */
public class AddVideoCommentApi implements e_2 {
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
    public String e() {
        return "cmnVideo/commentAdd";
    }
}
