/*
 * Describes a request to "cmnArticleCommentReply/like" with two int values, flag and typeId; the
 * setters return this so they chain.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

public class ReplySupportOperateApi implements IRequestApi {
    private int flag;
    /**
     * An int here, unlike the String typeId of the video like requests, and 0 when unset.
     */
    private int typeId;

    @Override
    public String getApi() {
        return "cmnArticleCommentReply/like";
    }

    public ReplySupportOperateApi setFlag(int flag) {
        this.flag = flag;
        return this;
    }

    public ReplySupportOperateApi setTypeId(int typeId) {
        this.typeId = typeId;
        return this;
    }
}
