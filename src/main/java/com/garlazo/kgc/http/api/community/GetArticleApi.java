/*
 * Queries the community article list with paging through page and limit, plus optional filters
 * type, userId, searchValue and labelId. A filter left unset stays null, while page and limit stay
 * 0.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

public class GetArticleApi implements IRequestApi {

    private int page;

    private int limit;

    /**
     * A String, not an int, so the caller passes the value as text and it is sent unchanged.
     */
    private String type;

    private String userId;

    private String searchValue;

    private String labelId;

    /**
     * Like every setter here, it returns this so the filters can be chained in any order before
     * sending.
     */
    public GetArticleApi setLabelId(String labelId) {
        this.labelId = labelId;
        return this;
    }

    public GetArticleApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public GetArticleApi setPage(int page) {
        this.page = page;
        return this;
    }

    public GetArticleApi setSearchValue(String searchValue) {
        this.searchValue = searchValue;
        return this;
    }

    public GetArticleApi setType(String type) {
        this.type = type;
        return this;
    }

    public GetArticleApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public String getApi() {
        return "cmnArticle/getArticleList";
    }
}
