package com.garlazo.kgc.http.api.team;

import g.m.d.o.e_2;

/**
 * desc   : 申请加入战队
 */
public class ApplyJointTeamApi implements e_2 {
    /**
     * Stored as given; no length limit is applied here.
     */
    private String description;

    private String teamId;

    /**
     * Both setters return this and can be chained in any order.
     */
    public ApplyJointTeamApi setDescription(String description) {
        this.description = description;
        return this;
    }

    public ApplyJointTeamApi setTeamId(String teamId) {
        this.teamId = teamId;
        return this;
    }

    /**
     * Returns a constant path string.
     */
    @Override
    public String e() {
        return "dataTeam/applyAddTeam";
    }
}
