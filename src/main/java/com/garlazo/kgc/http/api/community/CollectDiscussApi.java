/*
 * Sends an add-like request for a discussion. type is a String here, unlike the int flags in the
 * other like requests, so its values are passed through as text.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

public class CollectDiscussApi implements IRequestApi {

    private String discussId;
    private String type;

    public CollectDiscussApi setDiscussId(String discussId) {
        this.discussId = discussId;
        return this;
    }

    public CollectDiscussApi setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "cmnDiscuss/addLike";
    }
}
