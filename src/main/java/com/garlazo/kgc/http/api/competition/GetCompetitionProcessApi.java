package com.garlazo.kgc.http.api.competition;

import g.m.d.o.e_2;

/**
 * Request for the caller's team progress in a competition, keyed by competition id.
 */
public class GetCompetitionProcessApi implements e_2 {

    private String competitionId;

    public GetCompetitionProcessApi setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
        return this;
    }

    @Override
    public String e() {
        return "competition/getMyTeamProcess";
    }
}
