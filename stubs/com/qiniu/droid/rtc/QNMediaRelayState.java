// Stand-in for the Qiniu RTC SDK's com.qiniu.droid.rtc.QNMediaRelayState: plain stand-in (RTC is a device-level service), only what this app calls.
package com.qiniu.droid.rtc;

/** State of a media relay job; this stand-in never starts one. */
public enum QNMediaRelayState {
    UNKNOWN, SUCCESS, STOPPED
}
