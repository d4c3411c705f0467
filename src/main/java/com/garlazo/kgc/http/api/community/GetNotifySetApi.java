package com.garlazo.kgc.http.api.community;

import network.http.api.config.ApiRequest;

/**
 * Reads the notification receive flag for one discussion.
 */
public class GetNotifySetApi implements ApiRequest {
    private String discussId;

    @Override
    public String getPath() {
        return "cmnDiscussInformSet/getReceiveFlag";
    }

    /**
     * Returns this for chaining; unset discussId stays null.
     */
    public GetNotifySetApi setDiscussId(String discussId) {
        this.discussId = discussId;
        return this;
    }
}
