// Stand-in for the Qiniu RTC SDK's com.qiniu.droid.rtc.QNNetworkGrade: plain stand-in (RTC media), the grades the SDK's code names.
package com.qiniu.droid.rtc;

public enum QNNetworkGrade {
    INVALID, EXCELLENT, GOOD, FAIR, POOR
}
