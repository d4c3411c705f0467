/*
 * Describes a request to "cmnNav/getNavList" with a label id and a sysFlag string; both stay null
 * until their setters run, and each setter returns this.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

public class GetNavigationApi implements IRequestApi {
    private String cmnLabelId;
    private String sysFlag;

    @Override
    public String getApi() {
        return "cmnNav/getNavList";
    }

    public GetNavigationApi setCmnLabelId(String cmnLabelId) {
        this.cmnLabelId = cmnLabelId;
        return this;
    }

    public GetNavigationApi setSysFlag(String sysFlag) {
        this.sysFlag = sysFlag;
        return this;
    }
}
