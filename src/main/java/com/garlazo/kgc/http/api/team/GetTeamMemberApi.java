package com.garlazo.kgc.http.api.team;

import g.m.d.o.e_2;

/**
 * desc   : 获取队员信息
 */
public class GetTeamMemberApi implements e_2 {
    /**
     * Stored as given; null is kept as is.
     */
    private String teamId;

    public GetTeamMemberApi setTeamId(String teamId) {
        this.teamId = teamId;
        return this;
    }

    /**
     * Returns a constant path string.
     */
    @Override
    public String e() {
        return "dataTeam/getTeamUsers";
    }
}
