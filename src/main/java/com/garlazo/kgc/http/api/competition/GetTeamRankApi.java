package com.garlazo.kgc.http.api.competition;

import g.m.d.o.e_2;

/**
 * Request for team score ranking in a schedule, keyed by schedule id.
 */
public class GetTeamRankApi implements e_2 {

    private String scheduleId;

    public GetTeamRankApi setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
        return this;
    }

    @Override
    public String e() {
        return "competitionGame/teamScoreRanking";
    }
}
