/*
 * Request for pt/getPtUserDetails by ptUserId, set through one chainable setter.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class GetSparringDetailApi implements IRequestApi {

    private String ptUserId;

    public GetSparringDetailApi setPtUserId(String ptUserId) {
        this.ptUserId = ptUserId;
        return this;
    }

    @Override
    public String getApi() {
        return "pt/getPtUserDetails";
    }
}
