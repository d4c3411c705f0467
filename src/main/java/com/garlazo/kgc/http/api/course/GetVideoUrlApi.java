/*
 * Request for video/getVideoUrl that sends a videoUrl value set through one chainable setter.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class GetVideoUrlApi implements IRequestApi {

    private String videoUrl;

    public GetVideoUrlApi setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        return this;
    }

    @Override
    public String getApi() {
        return "video/getVideoUrl";
    }
}
