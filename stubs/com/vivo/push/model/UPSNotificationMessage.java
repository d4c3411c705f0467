// Stand-in for the vivo push SDK's com.vivo.push.model.UPSNotificationMessage: plain stand-in, only the members this app calls.
package com.vivo.push.model;

import java.util.HashMap;
import java.util.Map;

/** A notification the vivo push service showed; its custom params ride along. */
public class UPSNotificationMessage {

    private Map<String, String> params = new HashMap<>();

    public Map<String, String> getParams() {
        return params;
    }
}
