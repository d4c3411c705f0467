package com.garlazo.kgc.http.api.community;

import network.http.api.config.ApiRequest;

/**
 * Like toggle for a comment reply. typeId is int here while the video like requests use a String
 * typeId.
 */
public class ReplySupportOperateApi implements ApiRequest {
    private int flag;
    private int typeId;

    @Override
    public String getPath() {
        return "cmnArticleCommentReply/like";
    }

    /**
     * Unset flag is sent as 0.
     */
    public ReplySupportOperateApi setFlag(int flag) {
        this.flag = flag;
        return this;
    }

    public ReplySupportOperateApi setTypeId(int typeId) {
        this.typeId = typeId;
        return this;
    }
}
