// Stand-in for the Qiniu RTC SDK's com.qiniu.droid.rtc.QNRemoteAudioTrack: plain stand-in (RTC is a device-level service), only what this app calls.
package com.qiniu.droid.rtc;

public class QNRemoteAudioTrack extends QNRemoteTrack {
    private double volume = 1.0;

    QNRemoteAudioTrack(String trackID) {
        super(trackID, false);
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }
}
