/*
 * Request for rtc/getRoomToken by roomId; setRoomId returns this so the id can be set inline.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class GetRoomTokenApi implements IRequestApi {

    private String roomId;

    public GetRoomTokenApi setRoomId(String roomId) {
        this.roomId = roomId;
        return this;
    }

    @Override
    public String getApi() {
        return "rtc/getRoomToken";
    }
}
