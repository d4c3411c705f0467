/*
 * Collects track settings through chained setters and turns them into a local track in buildTrack.
 * buildTrack looks up a media source by source type and camera facing, and pushes the capture,
 * encoder and audio settings into that source. It then has the room create the track and copies
 * the tag, mute, auto-publish and bitrate settings onto it. The typed build methods are casts of
 * buildTrack's result. Fields are never reset, so a reused builder carries its earlier settings
 * into the next track.
 */
package com.qiniu.droid.rtc.room;

import com.qiniu.droid.rtc.QNAudioQuality;
import com.qiniu.droid.rtc.QNCameraFacing;
import com.qiniu.droid.rtc.QNCameraVideoTrack;
import com.qiniu.droid.rtc.QNCustomAudioTrack;
import com.qiniu.droid.rtc.QNCustomVideoTrack;
import com.qiniu.droid.rtc.QNLocalTrack;
import com.qiniu.droid.rtc.QNMicrophoneAudioTrack;
import com.qiniu.droid.rtc.QNRTCSetting;
import com.qiniu.droid.rtc.QNScreenVideoTrack;
import com.qiniu.droid.rtc.QNSourceType;
import com.qiniu.droid.rtc.QNSurfaceView;
import com.qiniu.droid.rtc.QNVideoCaptureConfig;
import com.qiniu.droid.rtc.QNVideoEncoderConfig;
import com.qiniu.droid.rtc.core.MediaSourceManager;
import com.qiniu.droid.rtc.core.RoomEngine;
import com.qiniu.droid.rtc.source.AudioSource;
import com.qiniu.droid.rtc.source.MediaSource;
import com.qiniu.droid.rtc.source.VideoSource;
import com.qiniu.droid.rtc.stats.TrackBuilderBase;
import com.qiniu.droid.rtc.stats.VideoFormat;
import com.qiniu.droid.rtc.track.LocalTrackImpl;
import com.qiniu.droid.rtc.util.Logger;

public class TrackBuilder extends TrackBuilderBase {
    private RoomEngine roomEngine;

    private QNRTCSetting setting;

    private MediaSourceManager sourceManager;

    private RtcRoom rtcRoom;

    private QNSourceType sourceType;

    private String mediaTag;

    private QNSurfaceView renderView;

    private QNCameraFacing cameraFacing;

    private QNVideoCaptureConfig videoCaptureConfig;

    private QNVideoEncoderConfig videoEncoderConfig;

    private QNAudioQuality audioQuality;

    private boolean agcEnabled;

    private boolean aecEnabled;

    private boolean muted;

    private boolean autoPublish;

    /**
     * The engine, settings, source manager and room are supplied once and used by every buildTrack
     * call.
     */
    public TrackBuilder(RoomEngine roomEngine, QNRTCSetting setting, MediaSourceManager sourceManager,
                        RtcRoom rtcRoom) {
        this.roomEngine = roomEngine;
        this.setting = setting;
        this.sourceManager = sourceManager;
        this.rtcRoom = rtcRoom;
    }

    @Override
    public TrackBuilderBase setAgcEnabled(boolean agcEnabled) {
        this.agcEnabled = agcEnabled;
        return this;
    }

    @Override
    public TrackBuilderBase setAecEnabled(boolean aecEnabled) {
        this.aecEnabled = aecEnabled;
        return this;
    }

    @Override
    public TrackBuilderBase setAudioQuality(QNAudioQuality audioQuality) {
        this.audioQuality = audioQuality;
        return this;
    }

    @Override
    public TrackBuilderBase setVideoEncoderConfig(QNVideoEncoderConfig videoEncoderConfig) {
        this.videoEncoderConfig = videoEncoderConfig;
        return this;
    }

    @Override
    public TrackBuilderBase setVideoCaptureConfig(QNVideoCaptureConfig videoCaptureConfig) {
        this.videoCaptureConfig = videoCaptureConfig;
        return this;
    }

    @Override
    public TrackBuilderBase setCameraFacing(QNCameraFacing cameraFacing) {
        this.cameraFacing = cameraFacing;
        return this;
    }

    @Override
    public TrackBuilderBase setSourceType(QNSourceType sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    @Override
    public TrackBuilderBase setMediaTag(String mediaTag) {
        this.mediaTag = mediaTag;
        return this;
    }

    @Override
    public TrackBuilderBase setAutoPublish(boolean autoPublish) {
        this.autoPublish = autoPublish;
        return this;
    }

    /**
     * Returns null without creating anything when no source type is set or the manager has no
     * matching source.
     */
    public QNLocalTrack buildTrack() {
        if (sourceType == null) {
            Logger.w("RTCTrackInfoBuilder", "invalidate source type");
            return null;
        }

        // Camera facing is passed for every source type, even non-camera ones.
        MediaSource source = sourceManager.getSource(sourceType, cameraFacing);
        if (source == null) {
            Logger.w("RTCTrackInfoBuilder", "can't find track source for " + sourceType.name());
            return null;
        }

        if (source instanceof VideoSource) {
            // Only camera sources take the capture size and frame rate from the capture config.
            if (sourceType == QNSourceType.VIDEO_CAMERA) {
                if (videoCaptureConfig != null) {
                    ((VideoSource) source)
                            .setFormat(videoCaptureConfig.getWidth(), videoCaptureConfig.getHeight(), videoCaptureConfig.getFrameRate());
                }
            }

            if (videoEncoderConfig != null) {
                // Screen and external sources have no separate capture config, so the encoder size
                // becomes their source format too.
                if (sourceType == QNSourceType.VIDEO_SCREEN ||
                    sourceType == QNSourceType.VIDEO_EXTERNAL) {
                    ((VideoSource) source).setFormat(videoEncoderConfig.getWidth(),
                            videoEncoderConfig.getHeight(), videoEncoderConfig.getFrameRate());
                }

                // Every video source with an encoder config gets that config as its output format,
                // camera sources included.
                VideoFormat format = new VideoFormat(videoEncoderConfig.getWidth(), videoEncoderConfig.getHeight(),
                        videoEncoderConfig.getFrameRate());
                ((VideoSource) source).setOutputFormat(format);
            }
        }

        // AEC and AGC are always written, so unset flags switch them off. Audio quality is applied
        // only when it is set.
        if (source instanceof AudioSource) {
            AudioSource audioSource = (AudioSource) source;
            audioSource.setAecEnabled(aecEnabled);
            audioSource.setAgcEnabled(agcEnabled);

            if (audioQuality != null) {
                audioSource.setAudioQuality(audioQuality);
            }
        }

        // The room creates the track; if it returns null, none of the settings below are applied
        // and null is returned.
        LocalTrackImpl track = rtcRoom.createLocalTrack(source, roomEngine);
        if (track != null) {
            track.setMediaTag(mediaTag);
            track.setMuted(muted);
            track.setAutoPublish(autoPublish);

            // Encoder bitrate wins over audio quality. For example, an encoder bitrate of 800
            // gives a max bitrate of 800000. With neither config set, no max bitrate is written.
            if (videoEncoderConfig != null) {
                track.setMaxBitrate(videoEncoderConfig.getBitrate() * 1000);
            } else if (audioQuality != null) {
                track.setMaxBitrate(audioQuality.getBitrate() * 1000);
            }

            // A render window is attached only when renderView is non-null.
            if (renderView != null) {
                roomEngine.setRenderWindow2(track, renderView);
            }
        }

        return track;
    }

    @Override
    public TrackBuilderBase setMuted(boolean muted) {
        this.muted = muted;
        return this;
    }

    /**
     * These casts succeed only when the configured source type produces that track class. A null
     * result passes through unchanged.
     */
    public QNCustomVideoTrack buildCustomVideoTrack() {
        return (QNCustomVideoTrack) buildTrack();
    }

    public QNCustomAudioTrack buildCustomAudioTrack() {
        return (QNCustomAudioTrack) buildTrack();
    }

    public QNScreenVideoTrack buildScreenVideoTrack() {
        return (QNScreenVideoTrack) buildTrack();
    }

    public QNCameraVideoTrack buildCameraVideoTrack() {
        return (QNCameraVideoTrack) buildTrack();
    }

    public QNMicrophoneAudioTrack buildMicrophoneAudioTrack() {
        return (QNMicrophoneAudioTrack) buildTrack();
    }
}
