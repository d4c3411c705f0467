/*
 * Request object that dissolves the team whose teamId is set by the chained setter. getApi returns
 * the fixed path.
 */
package com.garlazo.kgc.http.api.team;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 解散战队
 */
public class DissolveTeamApi implements IRequestApi {

    private String teamId;

    public DissolveTeamApi setTeamId(String teamId) {
        this.teamId = teamId;
        return this;
    }

    @Override
    public String getApi() {
        return "dataTeam/dissolveTeam";
    }
}
