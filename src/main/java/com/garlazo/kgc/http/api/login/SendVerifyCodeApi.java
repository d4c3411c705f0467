/*
 * Request object that asks for a verification code to be sent to the phone number set by its
 * chained setter.
 */
package com.garlazo.kgc.http.api.login;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 发送验证码给手机号
 */
public class SendVerifyCodeApi implements IRequestApi {
    private String phone;

    public SendVerifyCodeApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    @Override
    public String getApi() {
        return "login/sendPhoneCodeByAli";
    }
}
