// Stand-in for the Qiniu RTC SDK's com.qiniu.droid.rtc.QNRTCEventListener: plain stand-in (RTC is a device-level service), only what this app calls.
package com.qiniu.droid.rtc;

public interface QNRTCEventListener {
    void onAudioRouteChanged(com.qiniu.droid.rtc.model.QNAudioDevice routing);
}
