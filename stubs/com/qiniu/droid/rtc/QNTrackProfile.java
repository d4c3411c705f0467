// Stand-in for the Qiniu RTC SDK's com.qiniu.droid.rtc.QNTrackProfile: plain stand-in (RTC is a device-level service), only what this app calls.
package com.qiniu.droid.rtc;

public enum QNTrackProfile {
    HIGH
}
