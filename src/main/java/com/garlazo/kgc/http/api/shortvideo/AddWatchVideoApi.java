package com.garlazo.kgc.http.api.shortvideo;

import g.m.d.o.e_2;

/**
 * desc   : 添加视频观看记录
 */
public class AddWatchVideoApi implements e_2 {
    /**
     * Stored as given; null is kept as is.
     */
    private String videoId;

    public AddWatchVideoApi setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    /**
     * Returns a constant path string.
     */
    @Override
    public String e() {
        return "cmnVideo/addVideoHistory";
    }
}
