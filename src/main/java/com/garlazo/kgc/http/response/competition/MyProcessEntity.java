/*
 * Holds a competition status and the schedule id it refers to, both as Strings with plain getters
 * and setters; either is null when its key is missing.
 */
package com.garlazo.kgc.http.response.competition;

import com.google.gson.annotations.SerializedName;

public class MyProcessEntity {
    @SerializedName("competitionStatus")
    private String competitionStatus;
    @SerializedName("scheduleId")
    private String scheduleId;

    public String getCompetitionStatus() {
        return this.competitionStatus;
    }

    public String getScheduleId() {
        return this.scheduleId;
    }

    public void setCompetitionStatus(String competitionStatus) {
        this.competitionStatus = competitionStatus;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }
}
