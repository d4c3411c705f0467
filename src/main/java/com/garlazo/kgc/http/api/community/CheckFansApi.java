/*
 * Checks the fans relation for one user id, sent as checkUserId, which is null until its setter
 * runs.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

public class CheckFansApi implements IRequestApi {
    private String checkUserId;

    public CheckFansApi setCheckUserId(String checkUserId) {
        this.checkUserId = checkUserId;
        return this;
    }

    @Override
    public String getApi() {
        return "cmnFans/checkFans";
    }
}
