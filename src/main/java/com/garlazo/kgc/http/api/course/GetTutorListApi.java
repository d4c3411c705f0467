/*
 * Paged request for study/dataTutor/list filtered by gameId; the setters return this and may be
 * called in any order.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class GetTutorListApi implements IRequestApi {

    private String gameId;
    /**
     * Defaults to 0, as does page, when no setter is called.
     */
    private int limit;
    private int page;

    public GetTutorListApi setGameId(String gameId) {
        this.gameId = gameId;
        return this;
    }

    public GetTutorListApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public GetTutorListApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "study/dataTutor/list";
    }
}
