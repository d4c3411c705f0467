/*
 * Plain holder for one track's profile together with its enabled, muted and selected flags; the
 * fields are public, getters read them, and only the muted flag has a setter.
 */
package com.qiniu.droid.rtc.stats;

import com.qiniu.droid.rtc.QNTrackProfile;

public class TrackState {
    public QNTrackProfile profile;
    public boolean enabled;
    public boolean muted;
    public boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public QNTrackProfile getProfile() {
        return profile;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isMuted() {
        return muted;
    }
}
