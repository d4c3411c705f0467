package com.garlazo.kgc.http.api.community;

import network.http.api.config.ApiRequest;

/**
 * Request for one discussion's details; the path is relative to the base URL the ApiRequest
 * framework supplies.
 */
public class GetDiscussDetailApi implements ApiRequest {
    private String discussId;

    @Override
    public String getPath() {
        return "cmnDiscuss/getDetails";
    }

    /**
     * Returns this so calls chain; a discussId left unset stays null.
     */
    public GetDiscussDetailApi setDiscussId(String discussId) {
        this.discussId = discussId;
        return this;
    }
}
