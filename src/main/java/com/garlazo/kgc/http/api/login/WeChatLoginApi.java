/*
 * Request object for WeChat login. It carries an access token and an openid, each set by a chained
 * setter, and getApi returns the fixed login endpoint path.
 */
package com.garlazo.kgc.http.api.login;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 微信登录
 */
public final class WeChatLoginApi implements IRequestApi {

    private String accessToken;

    private String openid;

    public WeChatLoginApi setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public WeChatLoginApi setOpenid(String openid) {
        this.openid = openid;
        return this;
    }

    @Override
    public String getApi() {
        return "login/wxLogin";
    }
}
