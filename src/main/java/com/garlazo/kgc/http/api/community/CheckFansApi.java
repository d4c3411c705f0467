package com.garlazo.kgc.http.api.community;

import g.m.d.o.e_2;

/**
 * Request checking the fan relation with checkUserId.
 */
public class CheckFansApi implements e_2 {
    private String checkUserId;

    public CheckFansApi setCheckUserId(String checkUserId) {
        this.checkUserId = checkUserId;
        return this;
    }

    @Override
    public String e() {
        return "cmnFans/checkFans";
    }
}
