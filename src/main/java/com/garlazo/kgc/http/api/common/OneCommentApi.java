/*
 * Posts a level-one comment on an article. articleId names the target and content carries the
 * text, with userId and type sent alongside.
 */
package com.garlazo.kgc.http.api.common;

import com.hjq.http.config.IRequestApi;

public class OneCommentApi implements IRequestApi
{
    private String userId;
    private String articleId;
    private String content;
    /**
     * Plain int, so an unset type is 0 rather than null, unlike the boxed type in AddCommentApi.
     */
    private int type;

    public OneCommentApi setArticleId(String articleId)
    {
        this.articleId = articleId;
        return this;
    }

    public OneCommentApi setContent(String content)
    {
        this.content = content;
        return this;
    }

    public OneCommentApi setType(int type)
    {
        this.type = type;
        return this;
    }

    public OneCommentApi setUserId(String userId)
    {
        this.userId = userId;
        return this;
    }

    @Override
    public String getApi() {
        return "liveBroadcast/addLevelOneComment";
    }
}
