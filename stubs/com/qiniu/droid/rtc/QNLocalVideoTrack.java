// Stand-in for the Qiniu RTC SDK's com.qiniu.droid.rtc.QNLocalVideoTrack: plain stand-in (RTC media), a published video track.
package com.qiniu.droid.rtc;

public abstract class QNLocalVideoTrack extends QNLocalTrack {
    QNLocalVideoTrack(String trackID) {
        super(trackID, true);
    }
}
