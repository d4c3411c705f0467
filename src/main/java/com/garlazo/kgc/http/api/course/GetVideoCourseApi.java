/*
 * Paged request for study/videoPackage/list that can be filtered by gameId and by shopId.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class GetVideoCourseApi implements IRequestApi {

    private String gameId;
    /**
     * limit and page are primitives and default to 0; gameId and shopId stay null unless set, and
     * every setter returns this for chaining.
     */
    private int limit;
    private int page;
    private String shopId;

    public GetVideoCourseApi setGameId(String gameId) {
        this.gameId = gameId;
        return this;
    }

    public GetVideoCourseApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public GetVideoCourseApi setPage(int page) {
        this.page = page;
        return this;
    }

    public GetVideoCourseApi setShopId(String shopId) {
        this.shopId = shopId;
        return this;
    }

    @Override
    public String getApi() {
        return "study/videoPackage/list";
    }
}
