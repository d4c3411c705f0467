/*
 * Describes a request to notify/read carrying notifyIds as one string; the setter stores it
 * unchanged and returns this.
 */
package com.garlazo.kgc.http.api.user;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 设置消息已读
 */
public class SetNotifyReadApi implements IRequestApi {

    private String notifyIds;

    public SetNotifyReadApi setNotifyIds(String notifyIds) {
        this.notifyIds = notifyIds;
        return this;
    }

    @Override
    public String getApi() {
        return "notify/read";
    }
}
