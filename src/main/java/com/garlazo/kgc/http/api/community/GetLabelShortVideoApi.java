/*
 * Describes a request to "cmnLabel/labelShortVideoList" keyed only by labelId; unlike the
 * long-video request it has no limit or page fields, and the setter returns this.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

public class GetLabelShortVideoApi implements IRequestApi {
    private String labelId;

    @Override
    public String getApi() {
        return "cmnLabel/labelShortVideoList";
    }

    public GetLabelShortVideoApi setLabelId(String labelId) {
        this.labelId = labelId;
        return this;
    }
}
