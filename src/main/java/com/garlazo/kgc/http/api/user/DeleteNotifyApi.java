/*
 * Describes a request to notify/delete carrying notifyIds as one string; the setter stores it
 * unchanged and returns this for chaining.
 */
package com.garlazo.kgc.http.api.user;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 删除通知
 */
public class DeleteNotifyApi implements IRequestApi {

    private String notifyIds;

    public DeleteNotifyApi setNotifyIds(String notifyIds) {
        this.notifyIds = notifyIds;
        return this;
    }

    @Override
    public String getApi() {
        return "notify/delete";
    }
}
