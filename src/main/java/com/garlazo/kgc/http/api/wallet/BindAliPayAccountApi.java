/*
 * Holds a single auth code for the OAuth2 redirect path. The code is set through a chainable
 * setter and stays null until set.
 */
package com.garlazo.kgc.http.api.wallet;

import com.hjq.http.config.IRequestApi;

public class BindAliPayAccountApi implements IRequestApi {

    private String authCode;

    public BindAliPayAccountApi setAuthCode(String authCode) {
        this.authCode = authCode;
        return this;
    }

    @Override
    public String getApi() {
        return "auth/oauth2RedirectUri";
    }
}
