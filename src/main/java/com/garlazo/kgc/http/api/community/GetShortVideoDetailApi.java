/*
 * Describes a request to "cmnVideo/videoDetails" keyed only by videoId, null until setVideoId
 * runs; the setter returns this for inline chaining.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

public class GetShortVideoDetailApi implements IRequestApi {
    private String videoId;

    @Override
    public String getApi() {
        return "cmnVideo/videoDetails";
    }

    public GetShortVideoDetailApi setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }
}
