/*
 * Describes a request to "user/updateToken" carrying one token string; getApi is marked non-null,
 * and setToken returns this for inline chaining.
 */
package com.garlazo.kgc.http.api.community;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class UpDatePushTokenApi implements IRequestApi {
    private String token;

    @Override
    @NonNull
    public String getApi() {
        return "user/updateToken";
    }

    public UpDatePushTokenApi setToken(String token) {
        this.token = token;
        return this;
    }
}
