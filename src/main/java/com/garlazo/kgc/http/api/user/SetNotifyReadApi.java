package com.garlazo.kgc.http.api.user;

import g.m.d.o.e_2;

/**
 *    desc   : 设置消息已读
 */
public class SetNotifyReadApi implements e_2 {

    private String notifyIds;

    /**
     * Several ids are carried in one String, in whatever format the caller provides.
     */
    public SetNotifyReadApi setNotifyIds(String notifyIds) {
        this.notifyIds = notifyIds;
        return this;
    }

    /**
     * Request path for marking notifications read.
     */
    @Override
    public String e() {
        return "notify/read";
    }
}
