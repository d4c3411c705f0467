package com.garlazo.kgc.http.api;

import g.m.d.o.e_2;

/**
 * @describe 获取客服的接口
 */

public class GetServiceTypeApi implements e_2 {
    /**
     * Stays null until setType is called; this class is not final.
     */
    private String type;

    public GetServiceTypeApi setType(String type) {
        this.type = type;
        return this;
    }


    @Override
    public String e() {
        return "dataCallCenter/getCallCenterId";
    }
}
