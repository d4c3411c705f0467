/*
 * Sends a like on a live-broadcast comment. The five setters each fill one field and return this,
 * so a single chained expression builds the whole request, with articleCommentId naming the
 * comment.
 */
package com.garlazo.kgc.http.api.common;

import com.hjq.http.config.IRequestApi;

public class LikeApi implements IRequestApi
{
    private String userId;
    private String articleCommentId;
    private int articleType;
    /**
     * Starts at 0 explicitly, the same value an int field gets by default, so setType is only
     * needed for other values.
     */
    private int type=0;
    private int flag;

    public LikeApi setArticleCommentId(String articleCommentId)
    {
        this.articleCommentId = articleCommentId;
        return this;
    }


    public LikeApi setArticleType(int articleType)
    {
        this.articleType = articleType;
        return this;
    }

    public LikeApi setFlag(int flag)
    {
        this.flag = flag;
        return this;
    }

    public LikeApi setType(int type)
    {
        this.type = type;
        return this;
    }

    public LikeApi setUserId(String userId)
    {
        this.userId = userId;
        return this;
    }

    @Override
    public String getApi() {
        return "liveBroadcast/addLifeBroadCommentLikeNumber";
    }
}
