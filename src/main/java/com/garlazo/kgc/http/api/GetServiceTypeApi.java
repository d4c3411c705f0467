/*
 * Request that sends a type and asks for a call center id; unlike most classes here it is not
 * final, so it can be extended.
 */
package com.garlazo.kgc.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @describe 获取客服的接口
 */

public class GetServiceTypeApi implements IRequestApi {
    private String type;

    public GetServiceTypeApi setType(String type) {
        this.type = type;
        return this;
    }


    @Override
    public String getApi() {
        return "dataCallCenter/getCallCenterId";
    }
}
