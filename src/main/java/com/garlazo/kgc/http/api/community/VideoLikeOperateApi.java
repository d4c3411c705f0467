package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

/**
 * Describes a request to "cmnVideo/like" with an int flag, 0 by default, and a String typeId, null
 * by default; the setters return this for chaining.
 */
public class VideoLikeOperateApi implements IRequestApi {
    private int flag;
    private String typeId;

    @Override
    public String getApi() {
        return "cmnVideo/like";
    }

    public VideoLikeOperateApi setFlag(int flag) {
        this.flag = flag;
        return this;
    }

    public VideoLikeOperateApi setTypeId(String typeId) {
        this.typeId = typeId;
        return this;
    }
}
