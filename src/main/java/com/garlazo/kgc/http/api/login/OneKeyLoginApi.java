/*
 * Request object for one-tap phone login. It carries an access token set through a chained setter,
 * and getApi returns the fixed login path.
 */
package com.garlazo.kgc.http.api.login;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 手机号一键登录
 */
public final class OneKeyLoginApi implements IRequestApi {
    private String accessToken;

    public OneKeyLoginApi setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    @Override
    public String getApi() {
        return "login/oneKeyAli";
    }
}
