/*
 * Mutable holder for two JSON fields, an announcement of type SystemNotifyEntity and a nextLimit
 * string, whose SerializedName annotations bind each field to its key.
 */
package com.garlazo.kgc.http.response;

import com.garlazo.kgc.http.response.user.SystemNotifyEntity;

import com.google.gson.annotations.SerializedName;

/**
 *    desc   : 广告类
 */
public class AdEntity {

    @SerializedName("dataAnnounce")
    private SystemNotifyEntity dataAnnounce;

    /**
     * Kept as the String received; nothing here parses it into a number or a date.
     */
    @SerializedName("nextLimit")
    private String nextLimit;

    public SystemNotifyEntity getDataAnnounce() {
        return dataAnnounce;
    }

    public String getNextLimit() {
        return nextLimit;
    }

    public void setDataAnnounce(SystemNotifyEntity dataAnnounce) {
        this.dataAnnounce = dataAnnounce;
    }

    public void setNextLimit(String nextLimit) {
        this.nextLimit = nextLimit;
    }
}
