// Stand-in for the Qiniu RTC SDK's com.qiniu.droid.rtc.QNMicrophoneAudioTrackConfig: plain stand-in (RTC is a device-level service), only what this app calls.
package com.qiniu.droid.rtc;

public class QNMicrophoneAudioTrackConfig {
    private final String tag;

    public QNMicrophoneAudioTrackConfig(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
