/*
 * Sends a fans operation aimed at another user. focusUserId names that user, and an int flag,
 * defaulting to 0, goes with it.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

public class AttentionOperateApi implements IRequestApi {

    private String focusUserId;
    private int flag;


    public AttentionOperateApi setFlag(int flag) {
        this.flag = flag;
        return this;
    }

    public AttentionOperateApi setFocusUserId(String focusUserId) {
        this.focusUserId = focusUserId;
        return this;
    }


    @Override
    public String getApi() {
        return "cmnFans/operation";
    }
}
