// Stand-in for the Qiniu RTC SDK's com.qiniu.droid.rtc.util.JsonUtils: puts a value into a JSONObject, ignoring the checked exception.
package com.qiniu.droid.rtc.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
    }

    public static void putValue(JSONObject json, String key, Object value) {
        put(json, key, value);
    }
}
