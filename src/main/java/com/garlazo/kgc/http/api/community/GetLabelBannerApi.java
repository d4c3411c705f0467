package com.garlazo.kgc.http.api.community;

import network.http.api.config.ApiRequest;

/**
 * Banner list for one label, with no paging fields.
 */
public class GetLabelBannerApi implements ApiRequest {
    private String labelId;

    @Override
    public String getPath() {
        return "cmnLabel/labelBannerList";
    }

    /**
     * Returns this for chaining; unset labelId stays null.
     */
    public GetLabelBannerApi setLabelId(String labelId) {
        this.labelId = labelId;
        return this;
    }
}
