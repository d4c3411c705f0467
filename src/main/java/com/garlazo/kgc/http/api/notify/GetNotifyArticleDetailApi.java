/*
 * Request object that fetches the article behind a like or comment notification. The article is
 * identified by the notifyId set through a chained setter.
 */
package com.garlazo.kgc.http.api.notify;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 获取点赞、评论的文章详情
 */
public class GetNotifyArticleDetailApi implements IRequestApi {
    private String notifyId;

    public GetNotifyArticleDetailApi setNotifyId(String notifyId) {
        this.notifyId = notifyId;
        return this;
    }

    @Override
    public String getApi() {
        return "cmnNotify/getCommentOrLikeDetailsData";
    }
}
