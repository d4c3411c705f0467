package com.garlazo.kgc.http.response.wallet;

import android.text.TextUtils;

import java.util.Map;

/**
 * The result map the Alipay SDK hands back from a payment (PayTask.payV2): resultStatus ("9000"
 * paid, "6001" cancelled...) and memo (the reason shown to the user). Absent keys read as null.
 */
public class PayResult {
    private String resultStatus;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}
