/*
 * Requests one page of a user's collections. userId picks the user, and page and limit choose the
 * slice. The setters chain in any order, and unset ints stay at 0.
 */
package com.garlazo.kgc.http.api.common;

import com.hjq.http.config.IRequestApi;

public class CollectionListApi implements IRequestApi {
    private String userId;
    private int page;
    private int limit;

    public CollectionListApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public CollectionListApi setPage(int page) {
        this.page = page;
        return this;
    }

    public CollectionListApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }


    @Override
    public String getApi() {
        return "personCenter/queryMyCollect";
    }
}
