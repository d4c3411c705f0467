package com.qiniu.droid.rtc.signal;

import com.qiniu.droid.rtc.core.SignalError;

import e.b.n0;

import org.json.JSONObject;

public interface ResponseCallback {

    /**
     * Error is never null; on timeout the response is null.
     */
    void onResponse(@n0 SignalType type, @n0 SignalError error, JSONObject response);

    /**
     * Called for a reply that arrives after onResponse already reported a timeout.
     */
    void onLateResponse(@n0 SignalType type, @n0 SignalError error, JSONObject response);
}
