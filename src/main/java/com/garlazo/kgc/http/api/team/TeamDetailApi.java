/*
 * Request object that fetches details of the team whose teamId is set by the chained setter.
 */
package com.garlazo.kgc.http.api.team;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 战队详情
 */
public final class TeamDetailApi implements IRequestApi {
    private String teamId;

    public TeamDetailApi setTeamId(String teamId) {
        this.teamId = teamId;
        return this;
    }

    @Override
    public String getApi() {
        return "dataTeam/getTeamDetails";
    }
}
