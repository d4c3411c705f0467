/*
 * Describes a request to realName/verificationByMes with certNo and realName strings; both setters
 * return this, and a field left unset stays null.
 */
package com.garlazo.kgc.http.api.user;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 用户实名认证
 */
public class UserAuthApi implements IRequestApi {

    private String certNo;
    private String realName;

    public UserAuthApi setCertNo(String certNo) {
        this.certNo = certNo;
        return this;
    }

    public UserAuthApi setRealName(String realName) {
        this.realName = realName;
        return this;
    }

    @Override
    public String getApi() {
        return "realName/verificationByMes";
    }
}
