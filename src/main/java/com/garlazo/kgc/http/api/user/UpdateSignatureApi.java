/*
 * Describes a request to user/updateSignature carrying one signature string, set through a setter
 * that returns this for chaining.
 */
package com.garlazo.kgc.http.api.user;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 修改个性签名
 */
public class UpdateSignatureApi implements IRequestApi {

    private String signature;

    public UpdateSignatureApi setSignature(String signature) {
        this.signature = signature;
        return this;
    }

    @Override
    public String getApi() {
        return "user/updateSignature";
    }

}
