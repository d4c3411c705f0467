/*
 * Describes a request to liveBroadcast/getLiveAnchorVideo with userId and anchorId strings; a
 * field left unset stays null, and both setters return this for chaining.
 */
package com.garlazo.kgc.http.api.user;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 获取他人资料
 */
public class PersonInfoApi implements IRequestApi {

    private String userId;
    private String anchorId;

    public PersonInfoApi setAnchorId(String anchorId) {
        this.anchorId = anchorId;
        return this;
    }

    public PersonInfoApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public String getApi() {
        return "liveBroadcast/getLiveAnchorVideo";
    }
}
