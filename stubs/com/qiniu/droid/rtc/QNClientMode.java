// Stand-in for the Qiniu RTC SDK's com.qiniu.droid.rtc.QNClientMode: plain stand-in (RTC media), the modes QNRTCClientConfig names.
package com.qiniu.droid.rtc;

public enum QNClientMode {
    RTC, LIVE
}
