// Stand-in for the Qiniu RTC SDK's com.qiniu.droid.rtc.QNPublishResultCallback: plain stand-in (RTC is a device-level service), only what this app calls.
package com.qiniu.droid.rtc;

public interface QNPublishResultCallback {
    void onPublished();

    void onError(int errorCode, String errorMessage);
}
