package com.garlazo.kgc.http.api.community;

import g.m.d.o.e_2;

/**
 * Request for a video upload token, keyed by key.
 */
public class GetCmnTokenApi implements e_2 {
    private String key;

    public GetCmnTokenApi setKey(String key) {
        this.key = key;
        return this;
    }

    @Override
    public String e() {
        return "upload/getCmnVideoUploadToken";
    }
}
