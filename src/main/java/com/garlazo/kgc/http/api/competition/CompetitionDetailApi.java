/*
 * Request for competition/getCompetitionDetails keyed by one competition id, filled through a
 * setter that returns this for chaining.
 */
package com.garlazo.kgc.http.api.competition;

import com.hjq.http.config.IRequestApi;

public final class CompetitionDetailApi implements IRequestApi {

    private String competitionId;

    public CompetitionDetailApi setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
        return this;
    }

    @Override
    public String getApi() {
        return "competition/getCompetitionDetails";
    }

}
