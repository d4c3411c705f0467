package com.garlazo.kgc.http.api.competition;

import g.m.d.o.e_2;

/**
 * Request for the schedules of a competition, keyed by competition id.
 */
public class ScheduleApi implements e_2 {

    private String competitionId;

    public ScheduleApi setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
        return this;
    }

    @Override
    public String e() {
        return "competition/getSchedules";
    }
}
