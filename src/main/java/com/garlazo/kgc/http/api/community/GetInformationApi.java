/*
 * Describes a request to "cmnArticle/getInformationList" that can be narrowed by label, user and
 * search text and is paged by limit and page; each setter returns this, so calls chain in any
 * order.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

public class GetInformationApi implements IRequestApi {
    private String labelId;
    /**
     * Boxed Integer rather than int, so an unset limit or page stays null instead of defaulting to
     * 0 as the int paging fields in the other requests do.
     */
    private Integer limit;
    private Integer page;
    private String searchValue;
    private String userId;

    @Override
    public String getApi() {
        return "cmnArticle/getInformationList";
    }

    public GetInformationApi setLabelId(String labelId) {
        this.labelId = labelId;
        return this;
    }

    public GetInformationApi setLimit(Integer limit) {
        this.limit = limit;
        return this;
    }

    public GetInformationApi setPage(Integer page) {
        this.page = page;
        return this;
    }

    public GetInformationApi setSearchValue(String searchValue) {
        this.searchValue = searchValue;
        return this;
    }

    public GetInformationApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
