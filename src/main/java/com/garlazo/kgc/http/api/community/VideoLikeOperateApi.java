package com.garlazo.kgc.http.api.community;

import network.http.api.config.ApiRequest;

/**
 * Like toggle for a video itself, with the same fields as the comment-like request.
 */
public class VideoLikeOperateApi implements ApiRequest {
    private int flag;
    private String typeId;

    @Override
    public String getPath() {
        return "cmnVideo/like";
    }

    /**
     * Unset flag is sent as 0 because the field is int.
     */
    public VideoLikeOperateApi setFlag(int flag) {
        this.flag = flag;
        return this;
    }

    public VideoLikeOperateApi setTypeId(String typeId) {
        this.typeId = typeId;
        return this;
    }
}
