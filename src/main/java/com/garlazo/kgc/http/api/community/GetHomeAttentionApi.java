/*
 * Describes a paged, searchable request to the "cmnArticle/getMyFocusList" endpoint; each setter
 * stores one value and returns this, so calls chain in any order.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

public class GetHomeAttentionApi implements IRequestApi {
    /**
     * Primitive ints, so an unset limit or page stays 0, while an unset searchValue stays null.
     */
    private int limit;
    private int page;
    private String searchValue;

    @Override
    public String getApi() {
        return "cmnArticle/getMyFocusList";
    }

    public GetHomeAttentionApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public GetHomeAttentionApi setPage(int page) {
        this.page = page;
        return this;
    }

    public GetHomeAttentionApi setSearchValue(String searchValue) {
        this.searchValue = searchValue;
        return this;
    }
}
