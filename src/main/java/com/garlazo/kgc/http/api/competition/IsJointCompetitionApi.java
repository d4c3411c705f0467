package com.garlazo.kgc.http.api.competition;

import g.m.d.o.e_2;

/**
 * Request asking whether the caller has joined a competition, keyed by competition id.
 */
public class IsJointCompetitionApi implements e_2 {

    private String competitionId;

    public IsJointCompetitionApi setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
        return this;
    }

    @Override
    public String e() {
        return "competition/hasJointCompetition";
    }
}
