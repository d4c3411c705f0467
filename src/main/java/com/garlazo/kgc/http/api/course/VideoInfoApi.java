package com.garlazo.kgc.http.api.course;

import g.m.d.o.e_2;

/**
 * Request for video recommendations by video id, label and user.
 */
public class VideoInfoApi implements e_2 {
    private String careerAdvVideoId;

    /**
     * The one field VideoInfo1Api lacks; its path also differs.
     */
    private String labelId;

    private String userId;

    public VideoInfoApi setCareerAdvVideoId(String careerAdvVideoId) {
        this.careerAdvVideoId = careerAdvVideoId;
        return this;
    }

    public VideoInfoApi setLabelId(String labelId) {
        this.labelId = labelId;
        return this;
    }

    public VideoInfoApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public String e() {
        return "liveBroadcast/getVideoRecommendById";
    }
}
