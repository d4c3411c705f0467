/*
 * Creates media sources on demand and holds them until release. Audio, camera and screen sources
 * are cached one per source type, so repeated requests for a type share one instance. Each
 * external video request builds a new source, which is kept in a list. Every source is built from
 * the context, peer connection factory and EGL context given at construction. Sources that
 * implement HwCodecSource take the hardware codec flag from the setting. release() frees every
 * source in both collections with ENGINE mode and empties them.
 */
package com.qiniu.droid.rtc.core;

import android.content.Context;

import com.qiniu.droid.rtc.util.Logger;
import com.qiniu.droid.rtc.QNCameraFacing;
import com.qiniu.droid.rtc.QNRTCSetting;
import com.qiniu.droid.rtc.QNSourceType;
import com.qiniu.droid.rtc.source.AudioSource;
import com.qiniu.droid.rtc.source.CameraSource;
import com.qiniu.droid.rtc.source.ExternalVideoSource;
import com.qiniu.droid.rtc.source.HwCodecSource;
import com.qiniu.droid.rtc.source.MediaSource;
import com.qiniu.droid.rtc.source.ScreenSource;
import com.qiniu.droid.rtc.renderer.audio.AudioRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.webrtc.EglBase;
import org.webrtc.PeerConnectionFactory;

/**
 * 媒体源管理类，负责音视频源资源的创建、回收
 */
public class MediaSourceManager {
    private Context context;
    private EglBase.Context eglContext;
    private PeerConnectionFactory peerFactory;
    private AudioRenderer audioRenderer;
    private QNRTCSetting setting;
    private final SessionErrorListener listener;
    /**
     * One cached source per non-external type. The camera facing used when a type is first created
     * sticks, because later getSource calls return the cached instance and ignore the facing
     * argument.
     */
    private HashMap<QNSourceType, MediaSource> sourcesByType = new HashMap<>();
    /**
     * External video sources are never reused; this list exists so release() can still free each
     * of them.
     */
    private List<MediaSource> externalSources = new ArrayList<>();

    private EglBase.Context getEglContext() {
        return eglContext;
    }

    public MediaSourceManager(Context context, EglBase.Context eglContext, PeerConnectionFactory factory,
                              AudioRenderer audioRenderer, QNRTCSetting setting, SessionErrorListener listener) {
        this.context = context;
        this.eglContext = eglContext;
        this.peerFactory = factory;
        this.audioRenderer = audioRenderer;
        this.setting = setting;
        this.listener = listener;
    }

    /**
     * External video is checked before the cache lookup so it bypasses it: two calls with
     * VIDEO_EXTERNAL yield two distinct sources, both added to externalSources.
     */
    public MediaSource getSource(QNSourceType sourceType, QNCameraFacing cameraFacing) {
        if (sourceType == QNSourceType.VIDEO_EXTERNAL) {
            MediaSource source = createSource(sourceType, null);
            externalSources.add(source);
            return source;
        }
        if (sourcesByType.containsKey(sourceType)) {
            return sourcesByType.get(sourceType);
        } else {
            MediaSource source = createSource(sourceType, cameraFacing);
            sourcesByType.put(sourceType, source);
            return source;
        }
    }

    /**
     * The audio case passes the type through, so one AudioSource class serves both microphone and
     * external audio. A type with no case logs an error and returns null.
     */
    private MediaSource createSource(QNSourceType sourceType, QNCameraFacing cameraFacing) {
        MediaSource source = null;

        switch (sourceType) {
            case AUDIO_MICROPHONE:
            case AUDIO_EXTERNAL:
                source = new AudioSource(context, peerFactory, audioRenderer, sourceType);
                break;
            case VIDEO_CAMERA:
                source = new CameraSource(context, peerFactory, listener, getEglContext(), cameraFacing);
                break;
            case VIDEO_SCREEN:
                source = new ScreenSource(context, peerFactory, getEglContext());
                break;
            case VIDEO_EXTERNAL:
                source = new ExternalVideoSource(context, peerFactory, getEglContext());
                break;
            default:
                Logger.error("RTCMediaSourceManager", "unknown source type!");
                break;
        }

        // Runs after the switch so any source kind implementing HwCodecSource gets the setting's
        // flag; a null source fails instanceof and is skipped.
        if (source instanceof HwCodecSource) {
            ((HwCodecSource) source).setHWCodecEnabled(setting.isHWCodecEnabled());
        }

        return source;
    }

    public void release() {
        Logger.debug("RTCMediaSourceManager", "destroy()");
        for (MediaSource source : sourcesByType.values()) {
            source.release(MediaSource.ReleaseMode.ENGINE);
        }
        // Clearing after releasing means a later getSource builds fresh sources instead of handing
        // back released ones.
        sourcesByType.clear();
        for (MediaSource source : externalSources) {
            source.release(MediaSource.ReleaseMode.ENGINE);
        }
        externalSources.clear();
    }
}
