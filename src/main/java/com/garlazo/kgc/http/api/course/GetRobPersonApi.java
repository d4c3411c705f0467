package com.garlazo.kgc.http.api.course;

import g.m.d.o.e_2;

/**
 * Request for the users contending to speak under one key suffix.
 */
public class GetRobPersonApi implements e_2 {

    private String keySuffix;

    public GetRobPersonApi setKeySuffix(String keySuffix) {
        this.keySuffix = keySuffix;
        return this;
    }

    @Override
    public String e() {
        return "study/getRobSpeakUsers";
    }
}
