package com.garlazo.kgc.http.api.competition;

import g.m.d.o.e_2;

/**
 * Request for one competition's details. The competition id stays null unless set.
 */
public final class CompetitionDetailApi implements e_2 {

    private String competitionId;

    public CompetitionDetailApi setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
        return this;
    }

    @Override
    public String e() {
        return "competition/getCompetitionDetails";
    }

}
