package com.garlazo.kgc.http.api.competition;

import g.m.d.o.e_2;

/**
 * Request for a competition's award information, keyed by competition id.
 */
public final class AwardIntroApi implements e_2 {

    private String competitionId;

    public AwardIntroApi setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
        return this;
    }

    @Override
    public String e() {
        return "competition/getAward";
    }
}
