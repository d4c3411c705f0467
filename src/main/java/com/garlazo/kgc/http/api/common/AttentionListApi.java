/*
 * Requests one page of a user's focus list. userId picks the user, and page and limit pick the
 * slice. Any setter left uncalled leaves its field at null or 0.
 */
package com.garlazo.kgc.http.api.common;

import com.hjq.http.config.IRequestApi;

public class AttentionListApi implements IRequestApi
{
    private String userId;
    private int page;
    private int limit;

    public AttentionListApi setLimit(int limit)
    {
        this.limit = limit;
        return this;
    }

    public AttentionListApi setPage(int page)
    {
        this.page = page;
        return this;
    }

    public AttentionListApi setUserId(String userId)
    {
        this.userId = userId;
        return this;
    }


    @Override
    public String getApi() {
        return "personCenter/queryMyFocus";
    }
}
