/*
 * Describes a paged request to "cmnVideo/replyList" for the replies under one video comment; each
 * setter returns this so values chain in any order.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

public class GetVideoCommentReplyListApi implements IRequestApi {
    private int limit;
    private int page;
    /**
     * Holds a comment id, not a video id; it stays null until setVideoCommentId runs, while limit
     * and page default to 0.
     */
    private String videoCommentId;

    @Override
    public String getApi() {
        return "cmnVideo/replyList";
    }

    public GetVideoCommentReplyListApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public GetVideoCommentReplyListApi setPage(int page) {
        this.page = page;
        return this;
    }

    public GetVideoCommentReplyListApi setVideoCommentId(String videoCommentId) {
        this.videoCommentId = videoCommentId;
        return this;
    }
}
