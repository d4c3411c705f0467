/*
 * Request object that changes a team's brief. It carries the teamId and the new brief, set through
 * chained setters, and getApi returns the fixed update path.
 */
package com.garlazo.kgc.http.api.team;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 修改战队简介
 */
public class UpdateTeamBriefApi implements IRequestApi {
    private String brief;

    private String teamId;

    public UpdateTeamBriefApi setBrief(String brief) {
        this.brief = brief;
        return this;
    }

    public UpdateTeamBriefApi setTeamId(String teamId) {
        this.teamId = teamId;
        return this;
    }

    @Override
    public String getApi() {
        return "dataTeam/updateTeam";
    }
}
