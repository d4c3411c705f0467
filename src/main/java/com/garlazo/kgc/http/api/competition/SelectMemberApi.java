/*
 * Request for competition/selectTeamUsers that takes both a competition id and a team id, each
 * filled by a setter returning this for chaining.
 */
package com.garlazo.kgc.http.api.competition;

import com.hjq.http.config.IRequestApi;

public class SelectMemberApi implements IRequestApi {

    private String competitionId,teamId;

    public SelectMemberApi setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
        return this;
    }

    public SelectMemberApi setTeamId(String teamId) {
        this.teamId = teamId;
        return this;
    }

    @Override
    public String getApi() {
        return "competition/selectTeamUsers";
    }
}
