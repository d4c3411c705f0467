package com.garlazo.kgc.http.api.team;

import g.m.d.o.e_2;

/**
 * desc   : 修改战队简介
 */
public class UpdateTeamBriefApi implements e_2 {
    /**
     * Stored as given; no length limit is applied here.
     */
    private String brief;

    private String teamId;

    public UpdateTeamBriefApi setBrief(String brief) {
        this.brief = brief;
        return this;
    }

    /**
     * Returns this, so it can be chained with setBrief in either order.
     */
    public UpdateTeamBriefApi setTeamId(String teamId) {
        this.teamId = teamId;
        return this;
    }

    /**
     * Returns a constant path string.
     */
    @Override
    public String e() {
        return "dataTeam/updateTeam";
    }
}
