/*
 * Paged request for competition/getMyCompetition that carries only limit and page; both are ints,
 * so a value never set is 0.
 */
package com.garlazo.kgc.http.api.competition;

import com.hjq.http.config.IRequestApi;

public class GetMyCompetitionApi implements IRequestApi {

    private int limit,page;

    public GetMyCompetitionApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public GetMyCompetitionApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "competition/getMyCompetition";
    }
}
