/*
 * Sends a like on an article comment identified by typeId, with an int flag. The two setters
 * chain, and an unset flag stays 0.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

/**
 * 点赞一级文章评论
 */
public class CommentSupportOperateApi implements IRequestApi {

    private String typeId;

    private int flag;

    public CommentSupportOperateApi setFlag(int flag) {
        this.flag = flag;
        return this;
    }

    public CommentSupportOperateApi setTypeId(String typeId) {
        this.typeId = typeId;
        return this;
    }

    @Override
    public String getApi() {
        return "cmnArticleComment/like";
    }
}
