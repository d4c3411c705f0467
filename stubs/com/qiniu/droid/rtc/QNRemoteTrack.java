// Stand-in for the Qiniu RTC SDK's com.qiniu.droid.rtc.QNRemoteTrack: plain stand-in (RTC is a device-level service), only what this app calls.
package com.qiniu.droid.rtc;

/** A track another user in the room publishes. */
public abstract class QNRemoteTrack extends QNTrack {
    private QNTrackInfoChangedListener trackInfoChangedListener;

    QNRemoteTrack(String trackID, boolean video) {
        super(trackID, video);
    }

    public void setTrackInfoChangedListener(QNTrackInfoChangedListener listener) {
        this.trackInfoChangedListener = listener;
    }
}
