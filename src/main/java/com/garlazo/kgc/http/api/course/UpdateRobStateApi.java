/*
 * Request for study/updateRobSpeakStatus with a keySuffix and a status.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class UpdateRobStateApi implements IRequestApi {

    private String keySuffix;

    /**
     * This is a boxed Integer, so it stays null, not 0, if setStatus is never called.
     */
    private Integer status;

    public UpdateRobStateApi setKeySuffix(String keySuffix) {
        this.keySuffix = keySuffix;
        return this;
    }

    public UpdateRobStateApi setStatus(Integer status) {
        this.status = status;
        return this;
    }

    @Override
    public String getApi() {
        return "study/updateRobSpeakStatus";
    }
}
