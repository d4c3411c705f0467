/*
 * Request for cmnDiscuss/getDiscussList keyed by cmnLabelId, which is set through one chainable
 * setter and stays null if never set.
 */
package com.garlazo.kgc.http.api.competition;

import com.hjq.http.config.IRequestApi;

public class GetDiscussApi implements IRequestApi {

    private String cmnLabelId;

    public GetDiscussApi setCmnLabelId(String cmnLabelId) {
        this.cmnLabelId = cmnLabelId;
        return this;
    }

    @Override
    public String getApi() {
        return "cmnDiscuss/getDiscussList";
    }
}
