/*
 * Callback for signal messages that match no pending or timed-out request.
 */
package com.qiniu.droid.rtc.signal;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public interface NotifyListener {

    void onNotify(@NonNull SignalType type, JSONObject notification);
}
