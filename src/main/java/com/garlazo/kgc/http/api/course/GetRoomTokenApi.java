package com.garlazo.kgc.http.api.course;

import g.m.d.o.e_2;

/**
 * Request for an RTC room token for the given room id.
 */
public class GetRoomTokenApi implements e_2 {

    private String roomId;

    public GetRoomTokenApi setRoomId(String roomId) {
        this.roomId = roomId;
        return this;
    }

    @Override
    public String e() {
        return "rtc/getRoomToken";
    }
}
