// Stand-in for the Qiniu RTC SDK's com.qiniu.droid.rtc.QNLocalAudioTrack: plain stand-in (RTC media), a published audio track.
package com.qiniu.droid.rtc;

public abstract class QNLocalAudioTrack extends QNLocalTrack {
    QNLocalAudioTrack(String trackID) {
        super(trackID, false);
    }
}
