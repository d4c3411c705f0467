/*
 * Describes an update to "cmnDiscussInformSet/udpateReceiveImportantFlag" for one discussion; the
 * setters store discussId and the flag and return this for chaining.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

public class SetImportantNotifyApi implements IRequestApi {
    private String discussId;
    /**
     * A String rather than a boolean, so the caller must supply the exact text form the endpoint
     * expects; unset, it stays null.
     */
    private String receiveImportantFlag;

    @Override
    public String getApi() {
        return "cmnDiscussInformSet/udpateReceiveImportantFlag";
    }

    public SetImportantNotifyApi setDiscussId(String discussId) {
        this.discussId = discussId;
        return this;
    }

    public SetImportantNotifyApi setReceiveImportantFlag(String receiveImportantFlag) {
        this.receiveImportantFlag = receiveImportantFlag;
        return this;
    }
}
