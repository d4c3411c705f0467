/*
 * Request for competition/getScheduleTeams carrying a schedule id and a teamStatus string; both
 * setters return this, and either field left unset stays null.
 */
package com.garlazo.kgc.http.api.competition;

import com.hjq.http.config.IRequestApi;

public class ScheduleDetailApi implements IRequestApi {

    private String scheduleId,teamStatus;

    public ScheduleDetailApi setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
        return this;
    }

    public ScheduleDetailApi setTeamStatus(String teamStatus) {
        this.teamStatus = teamStatus;
        return this;
    }

    @Override
    public String getApi() {
        return "competition/getScheduleTeams";
    }
}
