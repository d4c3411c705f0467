package com.garlazo.kgc.http.api.competition;

import g.m.d.o.e_2;

/**
 * Request for the caller's schedule within a single competition, keyed by competition id.
 */
public final class CompetitionScheduleApi implements e_2 {

    private String competitionId;

    public CompetitionScheduleApi setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
        return this;
    }

    @Override
    public String e() {
        return "competition/getMyCompetitionScheduleSingle";
    }
}
