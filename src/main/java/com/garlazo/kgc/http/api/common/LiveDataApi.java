/*
 * Fetches one broadcast by its id. broadcastId is the sole parameter and stays null until
 * setBroadcastId is called.
 */
package com.garlazo.kgc.http.api.common;

import com.hjq.http.config.IRequestApi;

public class LiveDataApi implements IRequestApi {

    private String broadcastId;

    public LiveDataApi setBroadcastId(String broadcastId)
    {
        this.broadcastId = broadcastId;
        return this;
    }

    @Override
    public String getApi() {
        return "liveBroadcast/getBroadcastById";
    }
}
