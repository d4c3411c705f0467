/*
 * Login request that pairs a phone number with a verification code; both setters return this, so
 * they chain in either order before sending.
 */
package com.garlazo.kgc.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @describe 登录接口
 */
public final class LoginApi implements IRequestApi {

    /** 手机号码 */
    private String phone;
    /** 验证码 */
    private String code;

    public LoginApi setCode(String code) {
        this.code = code;
        return this;
    }

    public LoginApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    @Override
    public String getApi() {
        return "login/checkPhoneCodeByAli";
    }
}
