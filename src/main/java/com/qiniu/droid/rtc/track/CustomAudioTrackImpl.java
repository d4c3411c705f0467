/*
 * Local audio track fed by the application: each pushed frame is copied out of its buffer into a
 * new byte array and handed to the engine together with a format built from the frame's channel
 * count, sample rate and bit depth.
 */
package com.qiniu.droid.rtc.track;

import com.qiniu.droid.rtc.QNAudioFormat;
import com.qiniu.droid.rtc.QNAudioFrame;
import com.qiniu.droid.rtc.QNCustomAudioTrack;
import com.qiniu.droid.rtc.core.RoomEngine;

import androidx.annotation.NonNull;

import java.nio.Buffer;

import org.webrtc.MediaStreamTrack;

public class CustomAudioTrackImpl extends LocalAudioTrackImpl implements QNCustomAudioTrack {
    public CustomAudioTrackImpl(String trackID,
                                @NonNull MediaStreamTrack track,
                                @NonNull com.qiniu.droid.rtc.media.TrackWrapper profile,
                                @NonNull RoomEngine owner) {
        super(trackID, track, profile, owner);
    }

    @Override
    public void pushAudioFrame(QNAudioFrame audioFrame) {
        // The copy holds exactly getSize() bytes, whatever the buffer's capacity.
        byte[] data = new byte[audioFrame.getSize()];
        ((Buffer) audioFrame.getData()).position(0);
        ((Buffer) audioFrame.getData()).limit(audioFrame.getSize());
        audioFrame.getData().get(data);
        owner.pushAudioData(data, new QNAudioFormat(audioFrame.getNumberOfChannels(), audioFrame.getSampleRate(), audioFrame.getBitsPerSample()));
    }
}
