/*
 * Queries the V2 article list. It holds the same six fields and setters as GetArticleApi, so the
 * two are interchangeable at the call site, with only the path telling them apart.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

public class GetArticleApiV2 implements IRequestApi {

    /**
     * page and limit are plain ints, so unset paging is 0 rather than absent.
     */
    private int page;

    private int limit;

    private String type;

    private String userId;

    private String searchValue;

    /**
     * labelId is a String filter and stays null when setLabelId is not called.
     */
    private String labelId;

    public GetArticleApiV2 setLabelId(String labelId) {
        this.labelId = labelId;
        return this;
    }

    public GetArticleApiV2 setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public GetArticleApiV2 setPage(int page) {
        this.page = page;
        return this;
    }

    public GetArticleApiV2 setSearchValue(String searchValue) {
        this.searchValue = searchValue;
        return this;
    }

    public GetArticleApiV2 setType(String type) {
        this.type = type;
        return this;
    }

    public GetArticleApiV2 setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public String getApi() {
        return "cmnArticle/getArticleListV2";
    }
}
