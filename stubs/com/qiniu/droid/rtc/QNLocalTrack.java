// Stand-in for the Qiniu RTC SDK's com.qiniu.droid.rtc.QNLocalTrack: plain stand-in (RTC is a device-level service), only what this app calls.
package com.qiniu.droid.rtc;

/** A track this device publishes. */
public abstract class QNLocalTrack extends QNTrack {
    private boolean muted;

    QNLocalTrack(String trackID, boolean video) {
        super(trackID, video);
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }
}
