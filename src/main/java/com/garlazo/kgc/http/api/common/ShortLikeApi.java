/*
 * Sends an article like request for live broadcasts, keyed by articleId and userId, with an int
 * flag that defaults to 0. The setters chain, so the request builds in one expression.
 */
package com.garlazo.kgc.http.api.common;

import com.hjq.http.config.IRequestApi;

public class ShortLikeApi implements IRequestApi {
    private String userId;
    private String articleId;
    private int flag;

    public ShortLikeApi setArticleId(String articleId) {
        this.articleId = articleId;
        return this;
    }


    public ShortLikeApi setFlag(int flag) {
        this.flag = flag;
        return this;
    }

    public ShortLikeApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }


    @Override
    public String getApi() {
        return "liveBroadcast/addLifeBroadArticleLikeNumber";
    }
}
