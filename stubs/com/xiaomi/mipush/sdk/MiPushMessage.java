// Stand-in for the Xiaomi push SDK's com.xiaomi.mipush.sdk.MiPushMessage: plain stand-in, only the members this app calls.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** A message the Xiaomi push service hands the app in a clicked notification's extras ("key_message"). */
public class MiPushMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private HashMap<String, String> extra = new HashMap<>();

    public Map<String, String> getExtra() {
        return extra;
    }
}
