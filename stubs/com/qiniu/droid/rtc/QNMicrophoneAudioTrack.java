// Stand-in for the Qiniu RTC SDK's com.qiniu.droid.rtc.QNMicrophoneAudioTrack: plain stand-in (RTC is a device-level service), only what this app calls.
package com.qiniu.droid.rtc;

/** The local microphone track; no audio is captured by the stand-in. */
public class QNMicrophoneAudioTrack extends QNLocalAudioTrack {
    QNMicrophoneAudioTrack(QNMicrophoneAudioTrackConfig config) {
        super(config.getTag());
    }
}
