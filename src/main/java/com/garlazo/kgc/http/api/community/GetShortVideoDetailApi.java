package com.garlazo.kgc.http.api.community;

import network.http.api.config.ApiRequest;

/**
 * Details of one short video, keyed by a string id.
 */
public class GetShortVideoDetailApi implements ApiRequest {
    private String videoId;

    @Override
    public String getPath() {
        return "cmnVideo/videoDetails";
    }

    /**
     * Returns this for chaining; unset videoId stays null.
     */
    public GetShortVideoDetailApi setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }
}
