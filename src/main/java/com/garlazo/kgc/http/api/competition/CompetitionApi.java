/*
 * Paged request for competition/list filtered by a game id; limit and page are ints, so either one
 * left unset goes out as 0, while an unset gameId stays null.
 */
package com.garlazo.kgc.http.api.competition;

import com.hjq.http.config.IRequestApi;

public final class CompetitionApi implements IRequestApi {

    private int limit,page;
    private String gameId;

    public CompetitionApi setGameId(String gameId) {
        this.gameId = gameId;
        return this;
    }

    public CompetitionApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public CompetitionApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "competition/list";
    }
}
