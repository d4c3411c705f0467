package com.garlazo.kgc.http.api.common;

import g.m.d.o.e_2;

/**
 * Request for one broadcast, keyed only by broadcastId.
 */
public class LiveDataApi implements e_2 {

    private String broadcastId;

    public LiveDataApi setBroadcastId(String broadcastId)
    {
        this.broadcastId = broadcastId;
        return this;
    }

    @Override
    public String e() {
        return "liveBroadcast/getBroadcastById";
    }
}
