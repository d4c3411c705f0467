package com.garlazo.kgc.http.api.community;

import e.b.n0;

import g.m.d.o.e_2;

/**
 * Paged activity list filtered by typeId; page and limit default to 0 when not set.
 */
public class GetActivityListApi implements e_2 {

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
     * The annotation is placed on the path getter, which always returns a literal.
     */
    @n0
    @Override
    public String e() {
        // Relative endpoint path for the activity list.
        return "activity/getActivityList";
    }
}
