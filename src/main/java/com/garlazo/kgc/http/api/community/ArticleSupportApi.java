/*
 * Sends a like for an article-related item identified by type and typeId, with an int flag. It
 * uses the same three fields as ArticleUnSupportApi but a different path.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

/**
 * 点击赞
 */
public class ArticleSupportApi implements IRequestApi {

    private int flag;
    private int type;
    private String typeId;


    public ArticleSupportApi setFlag(int flag) {
        this.flag = flag;
        return this;
    }

    public ArticleSupportApi setType(int type) {
        this.type = type;
        return this;
    }

    public ArticleSupportApi setTypeId(String typeId) {
        this.typeId = typeId;
        return this;
    }


    @Override
    public String getApi() {
        return "cmnArticle/like";
    }
}
