// Stand-in for the Qiniu RTC SDK's com.qiniu.droid.rtc.QNTrackKind: plain stand-in (RTC media), the kinds the SDK's code names.
package com.qiniu.droid.rtc;

public enum QNTrackKind {
    AUDIO, VIDEO
}
