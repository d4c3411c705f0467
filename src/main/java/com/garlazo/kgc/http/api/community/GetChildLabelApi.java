package com.garlazo.kgc.http.api.community;

import g.m.d.o.e_2;

/**
 * Request for a label looked up by labelId.
 */
public class GetChildLabelApi implements e_2 {

    private String labelId;

    public GetChildLabelApi setLabelId(String labelId) {
        this.labelId = labelId;
        return this;
    }

    @Override
    public String e() {
        return "cmnLabel/getById";
    }
}
