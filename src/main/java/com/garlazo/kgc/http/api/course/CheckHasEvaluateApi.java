/*
 * Request for privateClass/checkHasEvaluate keyed by userCousesId, filled through one chainable
 * setter before the request is sent.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class CheckHasEvaluateApi implements IRequestApi {

    private String userCousesId;

    public CheckHasEvaluateApi setUserCousesId(String userCousesId) {
        this.userCousesId = userCousesId;
        return this;
    }

    @Override
    public String getApi() {
        return "privateClass/checkHasEvaluate";
    }
}
