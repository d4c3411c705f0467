// Stand-in for the Qiniu RTC SDK's com.qiniu.droid.rtc.QNLogLevel: plain stand-in (RTC is a device-level service), only what this app calls.
package com.qiniu.droid.rtc;

public enum QNLogLevel {
    INFO
}
