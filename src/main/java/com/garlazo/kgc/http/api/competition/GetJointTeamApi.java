package com.garlazo.kgc.http.api.competition;

import g.m.d.o.e_2;

/**
 * Request for the teams registered in a competition, keyed by competition id.
 */
public final class GetJointTeamApi implements e_2 {

    private String competitionId;

    public GetJointTeamApi setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
        return this;
    }

    @Override
    public String e() {
        return "competition/getTeams";
    }
}
