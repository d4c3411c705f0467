/*
 * Paged request for pt/getPtUserList filtered by gameId.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class GetSparringListApi implements IRequestApi {

    private String gameId;
    /**
     * This is a boxed Integer rather than an int, so limit and page stay null, not 0, when their
     * setters are skipped or given null.
     */
    private Integer limit;
    private Integer page;

    public GetSparringListApi setGameId(String gameId) {
        this.gameId = gameId;
        return this;
    }

    public GetSparringListApi setLimit(Integer limit) {
        this.limit = limit;
        return this;
    }

    public GetSparringListApi setPage(Integer page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "pt/getPtUserList";
    }
}
