/*
 * Marks one announcement as viewed: the caller passes its announcement id and a show type, both as
 * strings, through chained setters.
 */
package com.garlazo.kgc.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @describe 设置查看完成的接口
 */

public class SetAdHasReadApi implements IRequestApi {

    private String dataAnnounceId;

    private String showType;

    public SetAdHasReadApi setDataAnnounceId(String dataAnnounceId) {
        this.dataAnnounceId = dataAnnounceId;
        return this;
    }


    public SetAdHasReadApi setShowType(String showType) {
        this.showType = showType;
        return this;
    }

    /**
     * Uses the same dataAnnounce path prefix as GetAdApi, whose list returns announcements.
     */
    @Override
    public String getApi() {
        return "dataAnnounce/setHasRead";
    }
}
