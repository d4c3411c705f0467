// Stand-in for the Qiniu RTC SDK's com.qiniu.droid.rtc.QNTrackInfoChangedListener: plain stand-in (RTC is a device-level service), only what this app calls.
package com.qiniu.droid.rtc;

public interface QNTrackInfoChangedListener {
    default void onMuteStateChanged(boolean isMuted) {
    }

    default void onVideoProfileChanged(QNTrackProfile profile) {
    }
}
