/*
 * Request for competition/getMyTeamProcess carrying one competition id, set through a chainable
 * setter and sent as a request parameter.
 */
package com.garlazo.kgc.http.api.competition;

import com.hjq.http.config.IRequestApi;

public class GetCompetitionProcessApi implements IRequestApi {

    private String competitionId;

    public GetCompetitionProcessApi setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
        return this;
    }

    @Override
    public String getApi() {
        return "competition/getMyTeamProcess";
    }
}
