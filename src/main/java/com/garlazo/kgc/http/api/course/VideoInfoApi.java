/*
 * Request for liveBroadcast/getVideoRecommendById with careerAdvVideoId, labelId and userId.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class VideoInfoApi implements IRequestApi {
    private String careerAdvVideoId;

    /**
     * This is the one field VideoInfo1Api lacks; like the others, it stays null when its setter is
     * not called, and each setter returns this.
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
    public String getApi() {
        return "liveBroadcast/getVideoRecommendById";
    }
}
