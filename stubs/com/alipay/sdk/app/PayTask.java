/*
 * Stand-in for the Alipay SDK's PayTask (billing is not rebuilt): no wallet is reached, every payment
 * ends unpaid with the SDK's "user cancelled" status 6001, so the app's own failure path runs.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Answers unpaid: resultStatus 6001, an empty result and a memo saying why. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "支付宝不可用");
        return result;
    }
}
