/*
 * Remote video track supporting several profiles. Its list of profiles is built from the track
 * states it inherits, and choosing a profile updates each state's muted flag before asking the
 * engine to apply the change. Rendering follows the same surface-or-texture routing as local
 * video, and profile change events go to the shared info listener.
 */
package com.qiniu.droid.rtc.track;

import com.qiniu.droid.rtc.QNRemoteVideoTrack;
import com.qiniu.droid.rtc.QNRenderView;
import com.qiniu.droid.rtc.QNSurfaceView;
import com.qiniu.droid.rtc.QNTextureView;
import com.qiniu.droid.rtc.QNTrackProfile;
import com.qiniu.droid.rtc.QNVideoFrameListener;
import com.qiniu.droid.rtc.core.RoomEngine;
import com.qiniu.droid.rtc.stats.TrackState;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.VideoSink;

public class RemoteVideoTrackImpl extends RemoteTrackImpl implements QNRemoteVideoTrack {
    public RemoteVideoTrackImpl(RoomEngine owner) {
        super(owner);
    }

    @Override
    public boolean isMultiProfileEnabled() {
        return getProfiles().size() > 0;
    }

    /**
     * 设置渲染窗口
     *
     * @param window 渲染窗口
     */
    @Override
    public void play(QNRenderView window) {
        // A null window clears the sink directly instead of going through the engine.
        if (window == null) {
            setVideoSink((VideoSink) null);
            return;
        }
        // Views other than surface and texture views are ignored.
        if (window instanceof QNSurfaceView) {
            owner.setRenderWindow2(this, (QNSurfaceView) window);
        } else if (window instanceof QNTextureView) {
            owner.setRenderTextureWindow2(this, (QNTextureView) window);
        }
    }

    public void notifyProfileChanged(QNTrackProfile videoProfile) {
        // Dropped when no listener is registered.
        if (infoListener != null) {
            infoListener.onVideoProfileChanged(videoProfile);
        }
    }

    public List<QNTrackProfile> getProfiles() {
        // A new list is built on each call, so callers may change it freely; it is empty when
        // there are no track states, and follows the states' order.
        ArrayList<QNTrackProfile> qnTrackProfiles = new ArrayList<>();
        if (getTrackStates() != null && !getTrackStates().isEmpty()) {
            for (TrackState trackState : getTrackStates()) {
                // A state without a profile adds a null entry.
                qnTrackProfiles.add(trackState.getProfile());
            }
        }
        return qnTrackProfiles;
    }

    @Override
    public void setProfile(QNTrackProfile videoProfile) {
        // Without track states nothing is changed and the engine is not called.
        if (getTrackStates() == null) {
            return;
        }
        for (TrackState trackState : getTrackStates()) {
            // A state whose profile is null throws here; each state's muted flag is set from
            // whether its profile equals the requested one.
            if (trackState.getProfile().equals(videoProfile)) {
                trackState.setMuted(true);
            } else {
                trackState.setMuted(false);
            }
        }
        // The engine is called once, after every state has been updated, so it sees the full new
        // set of flags.
        owner.updateRemoteTrackProfile2(this);
    }

    @Override
    public void setVideoFrameListener(QNVideoFrameListener listener) {
        getVideoTrackWrapper().setVideoFrameListener(listener);
    }

}
