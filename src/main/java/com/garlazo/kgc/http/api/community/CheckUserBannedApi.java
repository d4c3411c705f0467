/*
 * Checks banned status in the context of one discussion, whose id is the only parameter sent.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

public class CheckUserBannedApi implements IRequestApi {

    private String discussId;

    public CheckUserBannedApi setDiscussId(String discussId) {
        this.discussId = discussId;
        return this;
    }

    @Override
    public String getApi() {
        return "cmnDiscussContent/checkUserBanned";
    }
}
