package com.garlazo.kgc.http.api.community;

import network.http.api.config.ApiRequest;

/**
 * Like toggle for a video comment; typeId is a String id.
 */
public class VideoCommentLikeOperateApi implements ApiRequest {
    private int flag;
    private String typeId;

    @Override
    public String getPath() {
        return "cmnVideo/commentLike";
    }

    /**
     * Unset flag is sent as 0 because the field is int.
     */
    public VideoCommentLikeOperateApi setFlag(int flag) {
        this.flag = flag;
        return this;
    }

    public VideoCommentLikeOperateApi setTypeId(String typeId) {
        this.typeId = typeId;
        return this;
    }
}
