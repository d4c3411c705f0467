/*
 * Request object for QQ login. It holds an access token set by a chained setter, and getApi
 * returns the fixed login path.
 */
package com.garlazo.kgc.http.api.login;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : QQ登录
 */
public final class QQLoginApi implements IRequestApi {

    private String accessToken;

    public QQLoginApi setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    @Override
    public String getApi() {
        return "login/qqLogin";
    }
}
