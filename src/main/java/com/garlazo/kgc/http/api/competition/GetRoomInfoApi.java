package com.garlazo.kgc.http.api.competition;

import g.m.d.o.e_2;

/**
 * Request for the game room list of a schedule, keyed by schedule id.
 */
public class GetRoomInfoApi implements e_2 {

    private String scheduleId;

    public GetRoomInfoApi setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
        return this;
    }

    @Override
    public String e() {
        return "competitionGame/getGunplayRoomList";
    }
}
