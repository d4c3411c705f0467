/*
 * Request for competition/getMyCompetitionScheduleSingle keyed by one competition id, set through
 * a chainable setter before the request is sent.
 */
package com.garlazo.kgc.http.api.competition;

import com.hjq.http.config.IRequestApi;

public final class CompetitionScheduleApi implements IRequestApi {

    private String competitionId;

    public CompetitionScheduleApi setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
        return this;
    }

    @Override
    public String getApi() {
        return "competition/getMyCompetitionScheduleSingle";
    }
}
