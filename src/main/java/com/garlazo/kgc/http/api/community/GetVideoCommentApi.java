/*
 * Describes a paged request to "cmnVideo/commentList" for one video; the setters return this, so
 * videoId, limit and page chain in any order.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

public class GetVideoCommentApi implements IRequestApi {
    /**
     * Primitive ints, so limit and page default to 0, while videoId stays null until set.
     */
    private int limit;
    private int page;
    private String videoId;

    @Override
    public String getApi() {
        return "cmnVideo/commentList";
    }

    public GetVideoCommentApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public GetVideoCommentApi setPage(int page) {
        this.page = page;
        return this;
    }

    public GetVideoCommentApi setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }
}
