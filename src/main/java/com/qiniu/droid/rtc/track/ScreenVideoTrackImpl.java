package com.qiniu.droid.rtc.track;

import com.qiniu.droid.rtc.QNScreenVideoTrack;
import com.qiniu.droid.rtc.core.RoomEngine;

import e.b.n0;

import org.webrtc.MediaStreamTrack;

/**
 * Screen capture track. All behaviour is inherited from LocalVideoTrackImpl.
 */
public class ScreenVideoTrackImpl extends LocalVideoTrackImpl implements QNScreenVideoTrack {
    public ScreenVideoTrackImpl(String trackID,
                                @n0 MediaStreamTrack track,
                                @n0 com.qiniu.droid.rtc.media.TrackWrapper profile,
                                @n0 RoomEngine owner) {
        super(trackID, track, profile, owner);
    }
}
