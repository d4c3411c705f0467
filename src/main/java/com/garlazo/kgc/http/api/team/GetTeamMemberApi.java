/*
 * Request object that lists the members of the team whose teamId is set by the chained setter.
 */
package com.garlazo.kgc.http.api.team;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 获取队员信息
 */
public class GetTeamMemberApi implements IRequestApi {
    private String teamId;

    public GetTeamMemberApi setTeamId(String teamId) {
        this.teamId = teamId;
        return this;
    }

    @Override
    public String getApi() {
        return "dataTeam/getTeamUsers";
    }
}
