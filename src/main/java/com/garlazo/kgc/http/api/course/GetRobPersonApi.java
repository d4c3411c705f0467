/*
 * Request for study/getRobSpeakUsers keyed by keySuffix, the same key field that RobMicSpeakApi
 * and UpdateRobStateApi carry.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class GetRobPersonApi implements IRequestApi {

    private String keySuffix;

    public GetRobPersonApi setKeySuffix(String keySuffix) {
        this.keySuffix = keySuffix;
        return this;
    }

    @Override
    public String getApi() {
        return "study/getRobSpeakUsers";
    }
}
