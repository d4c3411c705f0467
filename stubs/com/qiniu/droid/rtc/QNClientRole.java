// Stand-in for the Qiniu RTC SDK's com.qiniu.droid.rtc.QNClientRole: plain stand-in (RTC media), the roles QNRTCClientConfig names.
package com.qiniu.droid.rtc;

public enum QNClientRole {
    BROADCASTER, AUDIENCE
}
