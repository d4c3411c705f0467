// Stand-in for the Huawei HMS base SDK's com.huawei.hms.common.ApiException: plain stand-in, only what this app uses.
package com.huawei.hms.common;

/** The failure an HMS call reports. */
public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}
