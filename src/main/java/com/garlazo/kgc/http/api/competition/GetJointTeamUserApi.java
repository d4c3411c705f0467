/*
 * Request for competition/getTeamUsers that needs both a competition id and a team id; the two
 * setters return this, so they can be chained in either order.
 */
package com.garlazo.kgc.http.api.competition;

import com.hjq.http.config.IRequestApi;

public final class GetJointTeamUserApi implements IRequestApi {

    private String competitionId,teamId;

    public GetJointTeamUserApi setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
        return this;
    }

    public GetJointTeamUserApi setTeamId(String teamId) {
        this.teamId = teamId;
        return this;
    }

    @Override
    public String getApi() {
        return "competition/getTeamUsers";
    }
}
