/*
 * Request for competitionGame/getGunplayRoomList keyed by a schedule id, set through one chainable
 * setter and sent as a parameter.
 */
package com.garlazo.kgc.http.api.competition;

import com.hjq.http.config.IRequestApi;

public class GetRoomInfoApi implements IRequestApi {

    private String scheduleId;

    public GetRoomInfoApi setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
        return this;
    }

    @Override
    public String getApi() {
        return "competitionGame/getGunplayRoomList";
    }
}
