/*
 * Describes a request to user/updatePassword with code, password and phone strings; none is
 * checked or changed here, and any setter not called leaves its field null.
 */
package com.garlazo.kgc.http.api.user;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 设置密码
 */
public class SetPasswordApi implements IRequestApi {

    private String code;
    private String password;
    private String phone;

    public SetPasswordApi setCode(String code) {
        this.code = code;
        return this;
    }

    public SetPasswordApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public SetPasswordApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    @Override
    public String getApi() {
        return "user/updatePassword";
    }
}
