package com.garlazo.kgc.http.api.community;

import network.http.api.config.ApiRequest;

/**
 * Label list request with no parameters; only the path identifies it.
 */
public class GetLabelApi implements ApiRequest {
    @Override
    public String getPath() {
        return "cmnLabel/list";
    }
}
