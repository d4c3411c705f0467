package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

/**
 * Request for one discussion's details; the path is relative to the base URL the IRequestApi
 * framework supplies.
 */
public class GetDiscussDetailApi implements IRequestApi {
    private String discussId;

    @Override
    public String getApi() {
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
