/*
 * Lists the activities for one typeId, one page at a time, with page and limit picking the slice.
 */
package com.garlazo.kgc.http.api.community;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class GetActivityListApi implements IRequestApi {

    private String typeId;
    private int page;
    private int limit;

    public GetActivityListApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public GetActivityListApi setPage(int page) {
        this.page = page;
        return this;
    }

    public GetActivityListApi setTypeId(String typeId) {
        this.typeId = typeId;
        return this;
    }

    /**
     * The NonNull annotation marks that getApi never returns null, which the fixed string literal
     * already guarantees.
     */
    @NonNull
    @Override
    public String getApi() {
        return "activity/getActivityList";
    }
}
