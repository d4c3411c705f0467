/*
 * Request for competition/cancelCompetition carrying competition, team and user ids; each setter
 * returns this, so the three can be chained in any order before the request is sent.
 */
package com.garlazo.kgc.http.api.competition;

import com.hjq.http.config.IRequestApi;

public class CancelJointApi implements IRequestApi {

    private String competitionId;
    private String teamId;
    private String userId;

    public CancelJointApi setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
        return this;
    }

    public CancelJointApi setTeamId(String teamId) {
        this.teamId = teamId;
        return this;
    }

    public CancelJointApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public String getApi() {
        return "competition/cancelCompetition";
    }
}
