/*
 * Request for competition/getTeams carrying one competition id, filled by a chainable setter
 * before the request is sent.
 */
package com.garlazo.kgc.http.api.competition;

import com.hjq.http.config.IRequestApi;

public final class GetJointTeamApi implements IRequestApi {

    private String competitionId;

    public GetJointTeamApi setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
        return this;
    }

    @Override
    public String getApi() {
        return "competition/getTeams";
    }
}
