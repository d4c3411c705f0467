package com.garlazo.kgc.http.api.community;

import network.http.api.config.ApiRequest;

/**
 * Short-video list for one label, unlike the long-video request, has no paging fields.
 */
public class GetLabelShortVideoApi implements ApiRequest {
    private String labelId;

    @Override
    public String getPath() {
        return "cmnLabel/labelShortVideoList";
    }

    /**
     * Returns this for chaining; unset labelId stays null.
     */
    public GetLabelShortVideoApi setLabelId(String labelId) {
        this.labelId = labelId;
        return this;
    }
}
