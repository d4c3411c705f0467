/*
 * Describes a request to "cmnLabel/labelBannerList" keyed only by labelId, which stays null until
 * setLabelId runs; the setter returns this for inline chaining.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

public class GetLabelBannerApi implements IRequestApi {
    private String labelId;

    @Override
    public String getApi() {
        return "cmnLabel/labelBannerList";
    }

    public GetLabelBannerApi setLabelId(String labelId) {
        this.labelId = labelId;
        return this;
    }
}
