/*
 * Request for the announcement list: a type narrows it and a limit caps it, both strings set by
 * chained setters before sending.
 */
package com.garlazo.kgc.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @describe 获取应用广告
 */

public final class GetAdApi implements IRequestApi {

    /** 数量 */
    private String limit;

    /** 广告类型 */
    private String type;

    public GetAdApi setLimit(String limit) {
        this.limit = limit;
        return this;
    }

    public GetAdApi setType(String type) {
        this.type = type;
        return this;
    }

    /**
     * Shares the dataAnnounce path prefix with SetAdHasReadApi.
     */
    @Override
    public String getApi() {
        return "dataAnnounce/getAnnounces";
    }
}
