/*
 * Posts a multi-level comment under an existing article comment. articleCommentId names that
 * comment, fromUserId and toUserId carry two user ids, and content carries the text, alongside pid
 * and an int type.
 */
package com.garlazo.kgc.http.api.common;

import com.hjq.http.config.IRequestApi;

public class TwoCommentApi implements IRequestApi
{
    private String toUserId;
    private String fromUserId;
    private String articleCommentId;
    /**
     * Passed through as given; nothing in this class checks it against articleCommentId.
     */
    private String pid;
    private String content;
    /**
     * Defaults to 0 when setType is not called.
     */
    private int type;

    public TwoCommentApi setArticleCommentId(String articleCommentId)
    {
        this.articleCommentId = articleCommentId;
        return this;
    }


    public TwoCommentApi setContent(String content)
    {
        this.content = content;
        return this;
    }

    public TwoCommentApi setFromUserId(String fromUserId)
    {
        this.fromUserId = fromUserId;
        return this;
    }

    public TwoCommentApi setPid(String pid)
    {
        this.pid = pid;
        return this;
    }

    public TwoCommentApi setToUserId(String toUserId)
    {
        this.toUserId = toUserId;
        return this;
    }

    public TwoCommentApi setType(int type)
    {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "liveBroadcast/addMultiLevelComment";
    }
}
