/*
 * Base for local video tracks. It routes rendering to a surface or texture view through the
 * engine, sends SEI messages (with or without a byte payload) for this single track through the
 * engine, and attaches a frame listener to the track's video wrapper.
 */
package com.qiniu.droid.rtc.track;

import com.qiniu.droid.rtc.QNLocalVideoTrack;
import com.qiniu.droid.rtc.QNRenderView;
import com.qiniu.droid.rtc.QNSurfaceView;
import com.qiniu.droid.rtc.QNTextureView;
import com.qiniu.droid.rtc.QNVideoFrameListener;
import com.qiniu.droid.rtc.core.RoomEngine;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;

import org.webrtc.MediaStreamTrack;
import org.webrtc.VideoSink;

public class LocalVideoTrackImpl extends LocalTrackImpl implements QNLocalVideoTrack {

    public LocalVideoTrackImpl(String trackID,
                               @NonNull MediaStreamTrack track,
                               @NonNull com.qiniu.droid.rtc.media.TrackWrapper profile,
                               @NonNull RoomEngine owner) {
        super(trackID, track, profile, owner);
    }

    @Override
    public void play(QNRenderView window) {
        // A null window detaches rendering by clearing the video sink directly, without calling
        // the engine.
        if (window == null) {
            setVideoSink((VideoSink) null);
            return;
        }

        // Only surface and texture views are handled; any other view type leaves the current
        // rendering unchanged.
        if (window instanceof QNSurfaceView) {
            owner.setRenderWindow2(this, (QNSurfaceView) window);
        } else if (window instanceof QNTextureView) {
            owner.setRenderTextureWindow2(this, (QNTextureView) window);
        }
    }

    @Override
    public void sendSEI(String sei, int repeatCount) {
        // The engine takes a list of tracks, so this track is wrapped in a one-element mutable
        // list; the text and repeat count are forwarded unchanged.
        owner.sendSeiMessage(new ArrayList<LocalVideoTrackImpl>(Arrays.asList(this)), sei, repeatCount);
    }

    @Override
    public void sendSEI(String sei, byte[] payload, int repeatCount) {
        // Same single-track wrapping as the text-only overload, with the byte payload also passed
        // through.
        owner.sendSeiMessageWithPayload(new ArrayList<LocalVideoTrackImpl>(Arrays.asList(this)), sei, payload, repeatCount);
    }

    @Override
    public void setVideoFrameListener(QNVideoFrameListener listener) {
        getVideoTrackWrapper().setVideoFrameListener(listener);
    }

}
