/*
 * Sends a hate request shaped exactly like ArticleSupportApi, with flag, type and typeId, so the
 * path is the only difference between the two.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

/**
 * 点击踩
 */
public class ArticleUnSupportApi implements IRequestApi {

    private int flag;
    private int type;
    private String typeId;


    public ArticleUnSupportApi setFlag(int flag) {
        this.flag = flag;
        return this;
    }

    public ArticleUnSupportApi setType(int type) {
        this.type = type;
        return this;
    }

    public ArticleUnSupportApi setTypeId(String typeId) {
        this.typeId = typeId;
        return this;
    }


    @Override
    public String getApi() {
        return "cmnArticle/hate";
    }
}
