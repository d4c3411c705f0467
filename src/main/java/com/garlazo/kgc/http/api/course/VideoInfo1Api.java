/*
 * Request for liveBroadcast/getAnchorRecommend with careerAdvVideoId and userId. It carries the
 * same ids as VideoInfoApi except labelId, but it calls a different path.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class VideoInfo1Api implements IRequestApi {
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
    public String getApi() {
        return "liveBroadcast/getAnchorRecommend";
    }
}
