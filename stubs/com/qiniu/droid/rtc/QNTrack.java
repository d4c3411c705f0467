// Stand-in for the Qiniu RTC SDK's com.qiniu.droid.rtc.QNTrack: plain stand-in (RTC is a device-level service), only what this app calls.
package com.qiniu.droid.rtc;

/** An audio or video track; the stand-in carries no media. */
public abstract class QNTrack {
    private final String trackID;
    private final boolean video;

    QNTrack(String trackID, boolean video) {
        this.trackID = trackID;
        this.video = video;
    }

    public String getTrackID() {
        return trackID;
    }

    public boolean isVideo() {
        return video;
    }
}
