/*
 * Common base for local audio tracks: volume setting and level reading are delegated to the owning
 * engine, while the raw audio frame listener is attached to this track's own audio wrapper.
 */
package com.qiniu.droid.rtc.track;

import com.qiniu.droid.rtc.QNAudioFrameListener;
import com.qiniu.droid.rtc.QNLocalAudioTrack;
import com.qiniu.droid.rtc.core.RoomEngine;

import androidx.annotation.NonNull;

import org.webrtc.MediaStreamTrack;

public class LocalAudioTrackImpl extends LocalTrackImpl implements QNLocalAudioTrack {

    public LocalAudioTrackImpl(String trackID,
                               @NonNull MediaStreamTrack track,
                               @NonNull com.qiniu.droid.rtc.media.TrackWrapper profile,
                               @NonNull RoomEngine owner) {
        super(trackID, track, profile, owner);
    }

    @Override
    public void setVolume(double factor) {
        // The factor is forwarded unchanged; this class puts no range on it.
        owner.setPlaybackVolume(factor);
    }

    @Override
    public float getVolumeLevel() {
        // The level is read from the engine rather than computed from this track.
        return owner.getAudioLevel();
    }

    @Override
    public void setAudioFrameListener(QNAudioFrameListener listener) {
        ((com.qiniu.droid.rtc.media.AudioTrackWrapper) getTrackWrapper()).setAudioFrameListener(listener);
    }
}
