/*
 * Describes an update to "cmnDiscussInformSet/udpateReceiveFlag" for one discussion, sending
 * discussId and a receiveFlag; each setter returns this so both chain in one expression.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

public class SetNotifyApi implements IRequestApi {
    private String discussId;
    /**
     * Held as a String, not a boolean, and null until setReceiveFlag runs.
     */
    private String receiveFlag;

    @Override
    public String getApi() {
        return "cmnDiscussInformSet/udpateReceiveFlag";
    }

    public SetNotifyApi setDiscussId(String discussId) {
        this.discussId = discussId;
        return this;
    }

    public SetNotifyApi setReceiveFlag(String receiveFlag) {
        this.receiveFlag = receiveFlag;
        return this;
    }
}
