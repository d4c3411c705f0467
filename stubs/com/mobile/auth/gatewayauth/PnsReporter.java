// Stand-in for the one-click phone log-in SDK's com.mobile.auth.gatewayauth.PnsReporter: only the members this app calls.
package com.mobile.auth.gatewayauth;

/** The SDK's logging switch; the stand-in only keeps the flag. */
public class PnsReporter {
    private boolean loggerEnable;

    public void setLoggerEnable(boolean enable) {
        loggerEnable = enable;
    }

    public boolean isLoggerEnable() {
        return loggerEnable;
    }
}
