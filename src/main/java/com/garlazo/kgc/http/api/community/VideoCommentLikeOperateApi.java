package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

/**
 * Describes a request to "cmnVideo/commentLike" with an int flag and a String typeId; each setter
 * returns this so both chain in either order.
 */
public class VideoCommentLikeOperateApi implements IRequestApi {
    private int flag;
    /**
     * A String here, unlike the int typeId in ReplySupportOperateApi, so it stays null when unset.
     */
    private String typeId;

    @Override
    public String getApi() {
        return "cmnVideo/commentLike";
    }

    public VideoCommentLikeOperateApi setFlag(int flag) {
        this.flag = flag;
        return this;
    }

    public VideoCommentLikeOperateApi setTypeId(String typeId) {
        this.typeId = typeId;
        return this;
    }
}
