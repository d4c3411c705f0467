/*
 * Stand-in for the Alipay SDK's AuthTask (sign-in is not rebuilt): no Alipay account is reached,
 * every authorisation ends with the SDK's "user cancelled" status 6001, so the app's failure path runs.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    /** Refuses: resultStatus 6001, an empty result and a memo saying why. */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "支付宝不可用");
        return result;
    }
}
