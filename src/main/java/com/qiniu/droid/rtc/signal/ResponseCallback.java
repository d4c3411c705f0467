/*
 * Receives request outcomes: onResponse gets the reply, or a timeout with a null response;
 * onLateResponse gets a reply that arrives after that timeout.
 */
package com.qiniu.droid.rtc.signal;

import com.qiniu.droid.rtc.core.SignalError;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public interface ResponseCallback {

    void onResponse(@NonNull SignalType type, @NonNull SignalError error, JSONObject response);

    void onLateResponse(@NonNull SignalType type, @NonNull SignalError error, JSONObject response);
}
