package com.garlazo.kgc.http.api.community;

import androidx.annotation.NonNull;

import network.http.api.config.ApiRequest;

/**
 * Sends the device push token to the server under the user path.
 */
public class UpDatePushTokenApi implements ApiRequest {
    private String token;

    @Override
    @NonNull
    public String getPath() {
        return "user/updateToken";
    }

    /**
     * Null leaves the token field null.
     */
    public UpDatePushTokenApi setToken(String token) {
        this.token = token;
        return this;
    }
}
