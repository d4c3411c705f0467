/*
 * Request for study/robSpeak carrying one keySuffix, which the setter stores before returning this
 * for chaining.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class RobMicSpeakApi implements IRequestApi {

    private String keySuffix;

    public RobMicSpeakApi setKeySuffix(String keySuffix) {
        this.keySuffix = keySuffix;
        return this;
    }

    @Override
    public String getApi() {
        return "study/robSpeak";
    }
}
