package com.garlazo.kgc.http.api.user;

import g.m.d.o.e_2;

/**
 *    desc   : 修改个性签名
 */
public class UpdateSignatureApi implements e_2 {

    private String signature;

    /**
     * Returns this for chaining. The length of the signature is not checked here.
     */
    public UpdateSignatureApi setSignature(String signature) {
        this.signature = signature;
        return this;
    }

    /**
     * Request path for updating the signature.
     */
    @Override
    public String e() {
        return "user/updateSignature";
    }

}
