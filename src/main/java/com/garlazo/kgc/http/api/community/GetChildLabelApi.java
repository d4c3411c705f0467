/*
 * Looks up a label by labelId through the getById path; labelId is the only parameter.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

public class GetChildLabelApi implements IRequestApi {

    private String labelId;

    public GetChildLabelApi setLabelId(String labelId) {
        this.labelId = labelId;
        return this;
    }

    @Override
    public String getApi() {
        return "cmnLabel/getById";
    }
}
