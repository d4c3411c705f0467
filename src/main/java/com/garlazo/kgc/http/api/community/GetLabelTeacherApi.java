package com.garlazo.kgc.http.api.community;

import network.http.api.config.ApiRequest;

public class GetLabelTeacherApi implements ApiRequest {
    private String labelId;
    private int limit;
    private int page;

    @Override
    public String getPath() {
        return "cmnLabel/labelTeacherList";
    }

    public GetLabelTeacherApi setLabelId(String labelId) {
        this.labelId = labelId;
        return this;
    }

    public GetLabelTeacherApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public GetLabelTeacherApi setPage(int page) {
        this.page = page;
        return this;
    }
}
