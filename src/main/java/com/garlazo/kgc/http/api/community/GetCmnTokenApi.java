/*
 * Requests a video upload token, sending one key string that stays null until setKey is called.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

public class GetCmnTokenApi implements IRequestApi {
    private String key;

    public GetCmnTokenApi setKey(String key) {
        this.key = key;
        return this;
    }

    @Override
    public String getApi() {
        return "upload/getCmnVideoUploadToken";
    }
}
