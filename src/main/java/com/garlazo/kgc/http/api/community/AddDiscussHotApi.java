/*
 * Sends the single discussId parameter to the discussion add-hot path; an unset id stays null.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

public class AddDiscussHotApi implements IRequestApi {

    private String discussId;

    public AddDiscussHotApi setDiscussId(String discussId) {
        this.discussId = discussId;
        return this;
    }

    @Override
    public String getApi() {
        return "cmnDiscuss/addHot";
    }
}
