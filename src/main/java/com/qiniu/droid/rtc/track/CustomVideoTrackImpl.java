/*
 * Local video track fed by the application: each pushed frame goes to the engine tagged with this
 * track's id, so the engine can route it to the matching track.
 */
package com.qiniu.droid.rtc.track;

import com.qiniu.droid.rtc.QNCustomVideoTrack;
import com.qiniu.droid.rtc.QNVideoFrame;
import com.qiniu.droid.rtc.core.RoomEngine;

import androidx.annotation.NonNull;

import org.webrtc.MediaStreamTrack;

public class CustomVideoTrackImpl extends LocalVideoTrackImpl implements QNCustomVideoTrack {
    public CustomVideoTrackImpl(String trackID,
                                @NonNull MediaStreamTrack track,
                                @NonNull com.qiniu.droid.rtc.media.TrackWrapper profile,
                                @NonNull RoomEngine owner) {
        super(trackID, track, profile, owner);
    }

    @Override
    public void pushVideoFrame(QNVideoFrame videoFrame) {
        // No checking happens here; a null frame is passed on to the engine.
        owner.pushVideoFrame(this.getTrackID(), videoFrame);
    }
}
