/*
 * Request object for password login. It carries the phone number and password, set through chained
 * setters that return this, and getApi returns the fixed endpoint path.
 */
package com.garlazo.kgc.http.api.login;

import com.hjq.http.config.IRequestApi;

public class PasswordLoginApi implements IRequestApi {
    private String password;
    private String phone;

    public PasswordLoginApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public PasswordLoginApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    @Override
    public String getApi() {
        return "login/passwordLogin";
    }
}
