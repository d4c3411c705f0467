/*
 * Request for competition/hasJointCompetition carrying one competition id; its setter returns
 * this, so the id can be set inline when sending.
 */
package com.garlazo.kgc.http.api.competition;

import com.hjq.http.config.IRequestApi;

public class IsJointCompetitionApi implements IRequestApi {

    private String competitionId;

    public IsJointCompetitionApi setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
        return this;
    }

    @Override
    public String getApi() {
        return "competition/hasJointCompetition";
    }
}
