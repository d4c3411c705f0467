/*
 * Request object for leaving the team whose teamId is set by the chained setter.
 */
package com.garlazo.kgc.http.api.team;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 退出战队
 */
public class QuitTeamApi implements IRequestApi {
    private String teamId;

    public QuitTeamApi setTeamId(String teamId) {
        this.teamId = teamId;
        return this;
    }

    @Override
    public String getApi() {
        return "dataTeam/exitTeam";
    }
}
