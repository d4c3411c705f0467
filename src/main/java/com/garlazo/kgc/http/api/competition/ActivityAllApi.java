/*
 * Request for the competition/esports path; chained setters fill limit, page and type, the fields
 * sent as parameters, and an int left unset stays 0.
 */
package com.garlazo.kgc.http.api.competition;

import com.hjq.http.config.IRequestApi;

public final class ActivityAllApi implements IRequestApi {

    private int limit,page;
    private String type;

    public ActivityAllApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public ActivityAllApi setPage(int page) {
        this.page = page;
        return this;
    }

    public ActivityAllApi setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "competition/esports";
    }
}
