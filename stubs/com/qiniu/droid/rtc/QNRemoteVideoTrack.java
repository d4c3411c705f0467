// Stand-in for the Qiniu RTC SDK's com.qiniu.droid.rtc.QNRemoteVideoTrack: plain stand-in (RTC is a device-level service), only what this app calls.
package com.qiniu.droid.rtc;

public class QNRemoteVideoTrack extends QNRemoteTrack {
    private QNTrackProfile profile = QNTrackProfile.HIGH;
    private QNSurfaceView renderView;

    QNRemoteVideoTrack(String trackID) {
        super(trackID, true);
    }

    /** Binds the track to a view; the stand-in has no frames to draw into it. */
    public void play(QNSurfaceView view) {
        this.renderView = view;
    }

    public void setProfile(QNTrackProfile profile) {
        this.profile = profile;
    }
}
