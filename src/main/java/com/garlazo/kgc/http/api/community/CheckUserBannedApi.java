package com.garlazo.kgc.http.api.community;

import g.m.d.o.e_2;

/**
 * Request checking whether the user is banned in discussId.
 */
public class CheckUserBannedApi implements e_2 {

    private String discussId;

    public CheckUserBannedApi setDiscussId(String discussId) {
        this.discussId = discussId;
        return this;
    }

    @Override
    public String e() {
        return "cmnDiscussContent/checkUserBanned";
    }
}
