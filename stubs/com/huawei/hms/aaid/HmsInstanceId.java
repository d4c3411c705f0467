// Stand-in for the Huawei HMS push SDK's com.huawei.hms.aaid.HmsInstanceId: plain stand-in, only the members this app calls.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

/** There is no HMS Core here: asking for a push token fails locally. */
public class HmsInstanceId {

    private HmsInstanceId() {}

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String tokenScope) throws ApiException {
        throw new ApiException("HMS Core is not available, no push token");
    }
}
