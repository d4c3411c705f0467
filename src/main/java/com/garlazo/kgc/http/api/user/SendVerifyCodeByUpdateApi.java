/*
 * Describes a request to user/sendPhoneCodeForUpdatePwdByAli carrying one phone string, set
 * through a setter that returns this for chaining.
 */
package com.garlazo.kgc.http.api.user;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 修改密码获取验证码
 */
public class SendVerifyCodeByUpdateApi implements IRequestApi {

    private String phone;

    public SendVerifyCodeByUpdateApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    @Override
    public String getApi() {
        return "user/sendPhoneCodeForUpdatePwdByAli";
    }
}
