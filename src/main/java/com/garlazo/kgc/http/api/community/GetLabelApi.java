/*
 * Parameterless request for the "cmnLabel/list" endpoint; only the path is supplied.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

public class GetLabelApi implements IRequestApi {
    @Override
    public String getApi() {
        return "cmnLabel/list";
    }
}
