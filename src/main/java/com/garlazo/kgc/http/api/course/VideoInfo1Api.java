package com.garlazo.kgc.http.api.course;

import g.m.d.o.e_2;

/**
 * Request for anchor recommendations for a video and user; unlike VideoInfoApi, it has no label
 * id.
 */
public class VideoInfo1Api implements e_2 {
    private String careerAdvVideoId;

    private String userId;

    public VideoInfo1Api setCareerAdvVideoId(String careerAdvVideoId) {
        this.careerAdvVideoId = careerAdvVideoId;
        return this;
    }

    public VideoInfo1Api setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public String e() {
        return "liveBroadcast/getAnchorRecommend";
    }
}
