/*
 * Describes a request to "cmnDiscussInformSet/getReceiveFlag" keyed only by discussId;
 * setDiscussId returns this so it can be chained inline.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

public class GetNotifySetApi implements IRequestApi {
    private String discussId;

    @Override
    public String getApi() {
        return "cmnDiscussInformSet/getReceiveFlag";
    }

    public GetNotifySetApi setDiscussId(String discussId) {
        this.discussId = discussId;
        return this;
    }
}
