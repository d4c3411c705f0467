/*
 * Request for competition/getSchedules carrying one competition id, set through a chainable setter
 * before the request is sent.
 */
package com.garlazo.kgc.http.api.competition;

import com.hjq.http.config.IRequestApi;

public class ScheduleApi implements IRequestApi {

    private String competitionId;

    public ScheduleApi setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
        return this;
    }

    @Override
    public String getApi() {
        return "competition/getSchedules";
    }
}
