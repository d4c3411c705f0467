/*
 * Records a history entry for one discussion by sending only discussId, which stays null until
 * setDiscussId runs.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

public class AddDiscussHistoryApi implements IRequestApi {

    private String discussId;

    public AddDiscussHistoryApi setDiscussId(String discussId) {
        this.discussId = discussId;
        return this;
    }

    @Override
    public String getApi() {
        return "cmnDiscuss/addHistory";
    }
}
