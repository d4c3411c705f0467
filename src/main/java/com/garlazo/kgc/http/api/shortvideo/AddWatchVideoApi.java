/*
 * Request object that records a view of the video whose id is set through the chained setter.
 * getApi returns the fixed endpoint path.
 */
package com.garlazo.kgc.http.api.shortvideo;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 添加视频观看记录
 */
public class AddWatchVideoApi implements IRequestApi {
    private String videoId;

    public AddWatchVideoApi setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    @Override
    public String getApi() {
        return "cmnVideo/addVideoHistory";
    }
}
