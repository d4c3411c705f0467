/*
 * Microphone-backed local audio track: microphone events are registered with the engine, and audio
 * mixers are created by a separate helper for a given file path.
 */
package com.qiniu.droid.rtc.track;

import com.qiniu.droid.rtc.QNAudioMixer;
import com.qiniu.droid.rtc.QNAudioMixerListener;
import com.qiniu.droid.rtc.QNInnerClassUtil;
import com.qiniu.droid.rtc.QNMicrophoneAudioTrack;
import com.qiniu.droid.rtc.QNMicrophoneEventListener;
import com.qiniu.droid.rtc.core.RoomEngine;

import androidx.annotation.NonNull;

import org.webrtc.MediaStreamTrack;

public class MicrophoneAudioTrackImpl extends LocalAudioTrackImpl implements QNMicrophoneAudioTrack {
    public MicrophoneAudioTrackImpl(String trackID, @NonNull MediaStreamTrack track, @NonNull com.qiniu.droid.rtc.media.TrackWrapper profile, @NonNull RoomEngine owner) {
        super(trackID, track, profile, owner);
    }

    @Override
    public void setMicrophoneEventListener(QNMicrophoneEventListener listener) {
        owner.setMicrophoneEventListener(listener);
    }

    @Override
    public QNAudioMixer createAudioMixer(String path, QNAudioMixerListener listener) {
        // A null path yields null rather than a mixer, so callers must check the result.
        if(path == null){
            return null;
        }
        // The mixer is created by the helper; this class neither keeps it nor registers it with
        // the engine.
        return QNInnerClassUtil.innerCreateAudioMixer(path, listener);
    }
}
