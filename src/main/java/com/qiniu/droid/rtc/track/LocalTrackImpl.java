/*
 * Base for every local track, which ties the common track state to the RoomEngine that created it.
 * Destroying and muting are routed back to that engine, so the engine stays in step with the
 * track's state.
 */
package com.qiniu.droid.rtc.track;

import com.qiniu.droid.rtc.QNLocalTrack;
import com.qiniu.droid.rtc.base.TrackImpl;
import com.qiniu.droid.rtc.core.RoomEngine;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;

import org.webrtc.MediaStreamTrack;

public class LocalTrackImpl extends TrackImpl implements QNLocalTrack {
    /**
     * Public and mutable, so setMuted guards against null; destroy does not, and throws if the
     * owner has been cleared.
     */
    public RoomEngine owner;

    public LocalTrackImpl(String trackID,
                          @NonNull MediaStreamTrack track,
                          @NonNull com.qiniu.droid.rtc.media.TrackWrapper profile,
                          @NonNull RoomEngine owner) {
        super(trackID, track, profile);
        this.owner = owner;
    }

    @Override
    public void destroy() {
        owner.destroyTrack2(this);
    }

    @Override
    public void setMuted(boolean muted) {
        // The base state is updated first, and then the track is passed to the engine.
        super.setMuted(muted);
        if (owner != null) {
            // The engine takes a list of tracks, so this track is wrapped in a mutable one-element
            // list.
            owner.muteTracks2(new ArrayList<>(Collections.singletonList(this)));
        }
    }
}
