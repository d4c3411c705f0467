package com.garlazo.kgc.http.api.course;

import g.m.d.o.e_2;

/**
 * Request for a playable URL for the given video URL.
 */
public class GetVideoUrlApi implements e_2 {

    private String videoUrl;

    public GetVideoUrlApi setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        return this;
    }

    @Override
    public String e() {
        return "video/getVideoUrl";
    }
}
