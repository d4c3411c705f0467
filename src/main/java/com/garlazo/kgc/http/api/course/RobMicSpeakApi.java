package com.garlazo.kgc.http.api.course;

import g.m.d.o.e_2;

/**
 * Request to contend to speak under one key suffix.
 */
public class RobMicSpeakApi implements e_2 {

    private String keySuffix;

    public RobMicSpeakApi setKeySuffix(String keySuffix) {
        this.keySuffix = keySuffix;
        return this;
    }

    @Override
    public String e() {
        return "study/robSpeak";
    }
}
