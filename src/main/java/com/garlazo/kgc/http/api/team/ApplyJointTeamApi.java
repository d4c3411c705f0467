/*
 * Request object for applying to join a team. It carries the target teamId and a description, set
 * through chained setters, and getApi returns the fixed endpoint path.
 */
package com.garlazo.kgc.http.api.team;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 申请加入战队
 */
public class ApplyJointTeamApi implements IRequestApi {
    private String description;

    private String teamId;

    public ApplyJointTeamApi setDescription(String description) {
        this.description = description;
        return this;
    }

    public ApplyJointTeamApi setTeamId(String teamId) {
        this.teamId = teamId;
        return this;
    }

    @Override
    public String getApi() {
        return "dataTeam/applyAddTeam";
    }
}
