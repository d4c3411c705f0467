/*
 * Screen-capture local video track that adds nothing beyond its parent: rendering, SEI, muting and
 * destroying all come from the local video and local track bases.
 */
package com.qiniu.droid.rtc.track;

import com.qiniu.droid.rtc.QNScreenVideoTrack;
import com.qiniu.droid.rtc.core.RoomEngine;

import androidx.annotation.NonNull;

import org.webrtc.MediaStreamTrack;

public class ScreenVideoTrackImpl extends LocalVideoTrackImpl implements QNScreenVideoTrack {
    public ScreenVideoTrackImpl(String trackID,
                                @NonNull MediaStreamTrack track,
                                @NonNull com.qiniu.droid.rtc.media.TrackWrapper profile,
                                @NonNull RoomEngine owner) {
        super(trackID, track, profile, owner);
    }
}
