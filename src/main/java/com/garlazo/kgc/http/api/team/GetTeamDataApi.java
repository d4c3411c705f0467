/*
 * Request object that fetches competition data for the team whose teamId is set by the chained
 * setter.
 */
package com.garlazo.kgc.http.api.team;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 获取战队数据
 */
public class GetTeamDataApi implements IRequestApi {
    private String teamId;

    public GetTeamDataApi setTeamId(String teamId) {
        this.teamId = teamId;
        return this;
    }

    @Override
    public String getApi() {
        return "competition/getCompetitionByTeamId";
    }
}
