package com.qiniu.droid.rtc.signal;

import e.b.n0;

import org.json.JSONObject;

public interface NotifyListener {

    /**
     * The notification may be null.
     */
    void onNotify(@n0 SignalType type, JSONObject notification);
}
