package com.garlazo.kgc.http.api.competition;

import g.m.d.o.e_2;

/**
 * Request for a competition's banner, keyed by competition id, which stays null unless set.
 */
public class GetCompetitionBannerApi implements e_2 {

    private String competitionId;

    public GetCompetitionBannerApi setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
        return this;
    }

    @Override
    public String e() {
        return "competition/getCompetitionBanner";
    }
}
