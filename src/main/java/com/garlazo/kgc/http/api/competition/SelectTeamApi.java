/*
 * Request for competition/selectTeams carrying one competition id, filled through a chainable
 * setter and sent as a parameter.
 */
package com.garlazo.kgc.http.api.competition;

import com.hjq.http.config.IRequestApi;

public class SelectTeamApi implements IRequestApi {

    private String competitionId;

    public SelectTeamApi setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
        return this;
    }

    @Override
    public String getApi() {
        return "competition/selectTeams";
    }
}
