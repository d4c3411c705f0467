/*
 * Runs one real-time media room session. It owns the shared EGL context, the audio device, the
 * peer connection factory, the signal client, the room manager and the media source manager. It
 * builds local capture tracks and sends publish, subscribe, mute, SEI, message and live-streaming
 * requests through publish and subscribe connections that are created only when first needed.
 * Room, signal and audio device events come back through inner listener classes; these update the
 * engine's connection state and repost callbacks to the main thread for the registered listeners.
 * Most room operations first require the state to be CONNECTED or RECONNECTED, and camera controls
 * need a camera track to exist.
 */
package com.qiniu.droid.rtc.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.qiniu.droid.rtc.QNAudioFormat;
import com.qiniu.droid.rtc.QNAudioFrameListener;
import com.qiniu.droid.rtc.QNBeautySetting;
import com.qiniu.droid.rtc.QNCameraEventListener;
import com.qiniu.droid.rtc.QNCameraSwitchResultCallback;
import com.qiniu.droid.rtc.QNCameraVideoTrack;
import com.qiniu.droid.rtc.QNCameraVideoTrackConfig;
import com.qiniu.droid.rtc.QNClientRole;
import com.qiniu.droid.rtc.QNClientRoleOptions;
import com.qiniu.droid.rtc.QNClientRoleResultCallback;
import com.qiniu.droid.rtc.QNConnectionState;
import com.qiniu.droid.rtc.QNCustomAudioTrack;
import com.qiniu.droid.rtc.QNCustomAudioTrackConfig;
import com.qiniu.droid.rtc.QNCustomMessage;
import com.qiniu.droid.rtc.QNCustomVideoTrack;
import com.qiniu.droid.rtc.QNCustomVideoTrackConfig;
import com.qiniu.droid.rtc.QNDirectLiveStreamingConfig;
import com.qiniu.droid.rtc.QNFileLogHelper;
import com.qiniu.droid.rtc.QNLiveStreamingErrorInfo;
import com.qiniu.droid.rtc.QNLiveStreamingListener;
import com.qiniu.droid.rtc.QNLocalTrack;
import com.qiniu.droid.rtc.QNMediaRelayConfiguration;
import com.qiniu.droid.rtc.QNMediaRelayResultCallback;
import com.qiniu.droid.rtc.QNMediaRelayState;
import com.qiniu.droid.rtc.QNMicrophoneAudioTrack;
import com.qiniu.droid.rtc.QNMicrophoneAudioTrackConfig;
import com.qiniu.droid.rtc.QNMicrophoneEventListener;
import com.qiniu.droid.rtc.QNPublishResultCallback;
import com.qiniu.droid.rtc.QNRTCClientConfig;
import com.qiniu.droid.rtc.QNRTCSetting;
import com.qiniu.droid.rtc.QNRemoteTrack;
import com.qiniu.droid.rtc.QNRemoteUser;
import com.qiniu.droid.rtc.QNRemoteVideoTrack;
import com.qiniu.droid.rtc.QNScreenVideoTrack;
import com.qiniu.droid.rtc.QNScreenVideoTrackConfig;
import com.qiniu.droid.rtc.QNSourceType;
import com.qiniu.droid.rtc.QNSurfaceView;
import com.qiniu.droid.rtc.QNTextureView;
import com.qiniu.droid.rtc.QNTrack;
import com.qiniu.droid.rtc.QNTrackKind;
import com.qiniu.droid.rtc.QNTranscodingLiveStreamingConfig;
import com.qiniu.droid.rtc.QNTranscodingLiveStreamingTrack;
import com.qiniu.droid.rtc.QNVideoCaptureConfig;
import com.qiniu.droid.rtc.QNVideoCaptureConfigPreset;
import com.qiniu.droid.rtc.QNVideoFrame;
import com.qiniu.droid.rtc.capture.CameraCapturer;
import com.qiniu.droid.rtc.capture.FrameProducer;
import com.qiniu.droid.rtc.capture.VideoFrameProducer;
import com.qiniu.droid.rtc.model.QNAudioDevice;
import com.qiniu.droid.rtc.model.QNImage;
import com.qiniu.droid.rtc.model.QNVideoWaterMark;
import com.qiniu.droid.rtc.monitor.StatisticsCollector;
import com.qiniu.droid.rtc.renderer.audio.AudioConverter;
import com.qiniu.droid.rtc.renderer.audio.AudioDeviceCallback;
import com.qiniu.droid.rtc.renderer.audio.AudioDeviceManager;
import com.qiniu.droid.rtc.renderer.audio.AudioMixingManager;
import com.qiniu.droid.rtc.report.EventReporter;
import com.qiniu.droid.rtc.room.RemotePeer;
import com.qiniu.droid.rtc.room.RtcRoom;
import com.qiniu.droid.rtc.room.RtcRoomListener;
import com.qiniu.droid.rtc.room.TrackBuilder;
import com.qiniu.droid.rtc.room.TrackConsumer;
import com.qiniu.droid.rtc.room.TrackHandle;
import com.qiniu.droid.rtc.room.TrackInfo;
import com.qiniu.droid.rtc.signal.ResponseCallback;
import com.qiniu.droid.rtc.signal.SignalClient;
import com.qiniu.droid.rtc.signal.SignalStateListener;
import com.qiniu.droid.rtc.signal.SignalType;
import com.qiniu.droid.rtc.stats.ConnectionListener;
import com.qiniu.droid.rtc.stats.TrackBuilderBase;
import com.qiniu.droid.rtc.stats.TrackState;
import com.qiniu.droid.rtc.stats.TrackStats;
import com.qiniu.droid.rtc.track.CameraVideoTrackImpl;
import com.qiniu.droid.rtc.track.RemoteTrackImpl;
import com.qiniu.droid.rtc.track.RemoteVideoTrackImpl;
import com.qiniu.droid.rtc.transport.PublishConnection;
import com.qiniu.droid.rtc.connection.SubTransport;
import com.qiniu.droid.rtc.utils.JsonUtils;
import com.qiniu.droid.rtc.utils.Logger;
import com.qiniu.droid.rtc.utils.PeerFactoryProvider;
import com.qiniu.droid.rtc.utils.SdkInitializer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.EglBase;
import org.webrtc.Loggable;
import org.webrtc.Logging;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;

import render.egl.EglBaseFactory;

/**
 * Each public method does one of three things: forwards to the room manager, the camera capturer
 * or the audio device, or checks state, collects track handles and hands them to a transport
 * connection. Fields are changed both by public calls and by the inner listener callbacks. Of
 * these fields, only autoSubscribe is volatile.
 */
public class RoomEngine {
    private Context appContext;

    /**
     * Created and started in initAudioDevice during construction. Its audio device module is
     * passed to the peer connection factory, so it must exist before the factory is built.
     */
    private AudioDeviceManager audioDevice;
    /**
     * Shared by the room manager and the media source manager. destroy() releases it globally
     * through PeerFactoryProvider.release().
     */
    private PeerConnectionFactory peerConnectionFactory;

    // configs
    private QNRTCSetting setting;
    /**
     * Read on the main thread each time a remote publish notification runs; when true,
     * notifyRemotePublished subscribes to the newly published tracks. Volatile because it is
     * written from caller threads.
     */
    private volatile boolean autoSubscribe;

    // local tracks
    private CameraCapturer cameraCapturer;
    /**
     * Defaults to the 640x480 preset and is replaced by each createCameraVideoTrack call.
     * startCameraCapture takes width, height and frame rate from it.
     */
    private QNVideoCaptureConfig videoCaptureConfig;
    /**
     * Attached to the camera capturer when a camera track is created. It also holds the beauty
     * setting and the watermark, so both apply to camera frames.
     */
    private final VideoEffectManager beautyProcessor;
    /**
     * One EGL context is shared by the peer connection factory, the media source manager and every
     * render view initialised here. destroy() releases it only after those views.
     */
    private final EglBase eglBase;
    private QNSurfaceView localRenderView;
    /**
     * Every surface view passed to setRenderWindow is kept so destroy() can release it. Because
     * this is a set, passing the same view twice keeps a single entry.
     */
    private Set<QNSurfaceView> surfaceViews;
    /**
     * Every texture view passed to setRenderTextureWindow is kept for release in destroy();
     * duplicates collapse to one entry.
     */
    private Set<QNTextureView> textureViews;

    /**
     * Converts pushed audio whose format differs from the device's format. destroy() sets it to
     * null, and pushAudioData checks for that.
     */
    private AudioConverter audioConverter;
    /**
     * Created on the first getOrCreateAudioRouter call. It is stopped when the room closes, and
     * stopped, released and cleared by destroy().
     */
    private AudioMixingManager audioRouter;

    /**
     * Keyed by local track id in removeLocalTracks. Every value is destroyed when the room closes,
     * and the map is cleared in destroy().
     */
    private Map<String, TrackHandle> remoteTrackMap;

    // signal
    private SignalClient signalClient;

    /**
     * Room manager: join and leave, local and remote track lookup, messages, media relay and
     * live-streaming start. It also builds the publish and subscribe connections.
     */
    private RtcRoom trackManager;
    /**
     * Passed to every TrackBuilder. Its errors reach the app through ErrorForwarder and
     * notifyError; they never pass through the fatal-error check, so they never change the
     * connection state.
     */
    private MediaSourceManager relayManager;

    // media transport
    private PublishConnection publisher;
    /**
     * The publisher above is created lazily by ensurePublisher on the first publish or SEI send,
     * and is cleared when the room closes or the role becomes AUDIENCE. The subscriber here is
     * created lazily on the first subscribe and cleared on room close. Calls that only use an
     * existing connection log and return when it is null.
     */
    private SubTransport subscriber;

    /**
     * After construction it changes only through updateConnectionState, which ignores a repeat of
     * the current state. isConnected() gates most room operations on it.
     */
    private QNConnectionState connectionState;
    /**
     * Bound to the main looper. Room, signal and audio-device events are reposted through it so
     * those callbacks run on the main thread. Validation errors in the live-streaming methods, and
     * MergeStreamCallback, call their listener directly on the calling thread instead.
     */
    private final Handler mainHandler;

    /**
     * Cleared in destroy(). Every notify helper reads it at delivery time, so events posted before
     * destroy() are dropped if they run afterwards.
     */
    private ConnectionListener connectionListener;
    /**
     * Receives start, stop, update and error events for both direct and transcoding live streams.
     */
    private QNLiveStreamingListener liveStreamingListener;
    /**
     * Kept so setAudioFrameListener can remove the previous registration from the audio device
     * before adding a new one.
     */
    private QNAudioFrameListener audioFrameListener;

    /**
     * roomName and roomToken are stored by join() just before the room manager is asked to join
     * with them.
     */
    private String roomName;
    private String roomToken;

    /**
     * Construction order matters. The audio device must be started before the peer connection
     * factory, which takes its module. The factory must exist before the room and media source
     * managers that receive it. The signal client must exist before the room manager that sends
     * through it. A null setting falls back to a default QNRTCSetting; auto-subscribe starts
     * enabled and the state starts as DISCONNECTED.
     */
    public RoomEngine(Context context, QNRTCSetting setting, ConnectionListener listener) {
        this.connectionState = QNConnectionState.DISCONNECTED;
        this.videoCaptureConfig = QNVideoCaptureConfigPreset.CAPTURE_640x480;
        this.eglBase = EglBaseFactory.create();

        this.surfaceViews = new HashSet<>();
        this.textureViews = new HashSet<>();
        this.remoteTrackMap = new HashMap<>();

        this.mainHandler = new Handler(Looper.getMainLooper());

        this.appContext = context.getApplicationContext();

        this.beautyProcessor = new VideoEffectManager(appContext);
        // Starts the effect manager with no beauty setting until setBeautySetting is called.
        this.beautyProcessor.setBeautySetting(null);

        this.setting = setting != null ? setting : new QNRTCSetting();
        setConnectionListener(listener);
        this.autoSubscribe = true;
        // The SDK and event-report singletons are initialised with the application context, and
        // the settings are reported, before prepare() and before the audio device and factory are
        // created.
        SdkInitializer.getInstance().init(this.appContext);
        EventReporter.getInstance().init(this.appContext);
        EventReporter.getInstance().reportSettings(this.setting.toJsonObjectForSetting());

        SdkInitializer.getInstance().prepare();
        initAudioDevice(this.appContext);

        // WebRtcLogSink copies WebRTC's native log output to logcat and to the file log helper.
        this.peerConnectionFactory = PeerFactoryProvider.create(
                this.appContext,
                new WebRtcLogSink(),
                audioDevice.getAudioDeviceModule(),
                getEglBaseContext(),
                this.setting);

        // The signal client reports transport state to SignalStateHandler. That handler forwards a
        // connect to the room manager and maps disconnects, reconnects and errors onto the
        // connection state.
        this.signalClient = new SignalClient(new SignalStateHandler());
        this.trackManager = new RtcRoom(this.appContext,
                this.setting,
                new RoomEventListener(),
                peerConnectionFactory,
                signalClient);

        // Errors from the media source manager go through ErrorForwarder straight to notifyError.
        this.relayManager = new MediaSourceManager(this.appContext,
                getEglBaseContext(),
                peerConnectionFactory,
                audioDevice,
                this.setting,
                new ErrorForwarder());
        this.audioConverter = new AudioConverter();
    }

    private EglBase.Context getEglBaseContext() {
        return eglBase.getEglBaseContext();
    }

    /**
     * Returns the existing publish connection or asks the room manager for a new one. Callers
     * treat a null result as a creation failure and give up.
     */
    private PublishConnection ensurePublisher() {
        if (publisher == null) {
            // build lazily
            publisher = trackManager.createPublishConnection();
        }
        return publisher;
    }

    /**
     * Same lazy pattern as ensurePublisher, for the subscribe connection. Only subscribe uses it;
     * unsubscribe and profile updates read the field directly.
     */
    private SubTransport ensureSubscriber() {
        if (subscriber == null) {
            // build lazily
            subscriber = trackManager.createSubTransport();
        }
        return subscriber;
    }

    /**
     * RECONNECTED counts as connected, so operations work again after a reconnect. CONNECTING,
     * RECONNECTING and DISCONNECTED do not count as connected.
     */
    private boolean isConnected() {
        return connectionState == QNConnectionState.CONNECTED ||
                connectionState == QNConnectionState.RECONNECTED;
    }

    /**
     * The device callback is cleared first, so AudioDeviceListener is no longer registered on the
     * device while it is released.
     */
    private void releaseAudioDevice() {
        if (audioDevice != null) {
            audioDevice.setAudioDeviceCallback(null);
            audioDevice.release();
        }
    }

    /**
     * The camera getters and setters below read from the capturer assigned in
     * createCameraVideoTrack, so a camera track must be created before they are used.
     */
    public int getCameraMaxZoom() {
        return cameraCapturer.getMaxZoom();
    }

    public int getCameraMinZoom() {
        return cameraCapturer.getMinZoom();
    }

    public List<Float> getCameraZoomRatios() {
        return cameraCapturer.getZoomRatios();
    }

    /**
     * Teardown order: audio router, audio device, then leave() if the state is not DISCONNECTED,
     * then release of the room manager, media source manager and signal client, then render views,
     * effects and the converter, and finally the shared EGL context and global singletons. The
     * listener is nulled before the EGL release, so callbacks still queued on the main thread find
     * no listener.
     */
    public void destroy() {
        Logger.debug(TAG, "destroy()");
        if (audioRouter != null) {
            audioRouter.stop();
            audioRouter.release();
            audioRouter = null;
        }
        releaseAudioDevice();
        // leave() must run here, before trackManager.release() below, because it calls into the
        // room manager.
        if (connectionState != QNConnectionState.DISCONNECTED) {
            leave();
        }
        if (trackManager != null) {
            trackManager.release();
        }
        if (relayManager != null) {
            relayManager.release();
        }
        if (signalClient != null) {
            signalClient.release();
        }

        if (localRenderView != null) {
            localRenderView.release();
            localRenderView = null;
        }
        for (QNSurfaceView view : surfaceViews) {
            view.release();
        }
        surfaceViews.clear();

        for (QNTextureView view : textureViews) {
            view.release();
        }
        textureViews.clear();

        remoteTrackMap.clear();

        if (beautyProcessor != null) {
            beautyProcessor.release();
        }

        connectionListener = null;
        if (audioConverter != null) {
            audioConverter.release();
            audioConverter = null;
        }

        // Released only after every view that was initialised with its context has been released
        // above.
        eglBase.release();
        PeerFactoryProvider.release();
        EventReporter.getInstance().release();
        QNFileLogHelper.getInstance().release();
    }

    /**
     * Requires a camera track; the call goes straight to the engine's single capturer.
     */
    public void stopCameraCapture() {
        Logger.info(TAG, "stopCameraCapture()");
        cameraCapturer.stopCapture();
    }

    /**
     * Built with the audio device's current format on first use, then reused until destroy()
     * clears it.
     */
    public AudioMixingManager getOrCreateAudioRouter() {
        if (audioRouter == null) {
            audioRouter = new AudioMixingManager(audioDevice.getAudioFormat(), audioDevice);
        }
        return audioRouter;
    }

    public float getAudioLevel() {
        return audioDevice.getAudioLevel();
    }

    public StatisticsCollector getStatistics() {
        if (trackManager == null) {
            return null;
        }
        return trackManager.getStatistics();
    }

    public QNConnectionState getConnectionState() {
        return connectionState;
    }

    /**
     * Leaves with argument 0. The connection state is not changed here; it moves only when a
     * listener or signal callback calls updateConnectionState.
     */
    public void leave() {
        trackManager.leave(0);
    }

    public List<QNTrack> getPublishedTracks() {
        return trackManager.getPublishedTracks();
    }

    public List<QNRemoteUser> getRemoteUsers() {
        return trackManager.getRemoteUsers();
    }

    public boolean isCameraZoomSupported() {
        return cameraCapturer.isZoomSupported();
    }

    public boolean isCameraFocusSupported() {
        return cameraCapturer.isFocusSupported();
    }

    /**
     * Every element is cast, so the list must contain only remote tracks. It is used on the lists
     * delivered by onRemotePublished when auto-subscribing.
     */
    private List<QNRemoteTrack> toRemoteTracks(List<QNTrack> trackList) {
        List<QNRemoteTrack> remoteTracks = new ArrayList<>();
        for (QNTrack track : trackList) {
            remoteTracks.add((QNRemoteTrack) track);
        }
        return remoteTracks;
    }

    /**
     * Does nothing until createCameraVideoTrack has set the capturer. Width, height and frame rate
     * come from the capture config of the most recently created camera track, and any background
     * image on the capturer is cleared before capture starts.
     */
    public void startCameraCapture() {
        Logger.info(TAG, "startCameraCapture()");
        if (cameraCapturer != null) {
            cameraCapturer.setBackgroundImage(null);
            cameraCapturer.startCapture(videoCaptureConfig.getWidth(),
                    videoCaptureConfig.getHeight(),
                    videoCaptureConfig.getFrameRate());
        }
    }

    /**
     * Each remote track is resolved to a TrackConsumer. Tracks that already implement it are used
     * as they are; others are looked up by user id and then track id through the room manager.
     * Tracks that cannot be resolved are logged and skipped instead of failing the call. If none
     * resolve, an empty list still reaches the transport. The subscribe connection is created on
     * demand.
     */
    public void subscribe(List<QNRemoteTrack> trackList) {
        Logger.info(TAG, "subscribe()");

        if (!isConnected()) {
            Logger.error(TAG, "Please invoke joinRoom() first ! " +
                    "Can't subscribe when room is not connected");
            return;
        }

        if (trackList == null || trackList.isEmpty()) {
            Logger.warn(TAG, "subscribe, trackList null or empty!");
            return;
        }

        List<TrackConsumer> consumers = new ArrayList<>();

        for (QNRemoteTrack baseTrack : trackList) {
            TrackConsumer consumer = null;
            if (baseTrack instanceof TrackConsumer) {
                consumer = (TrackConsumer) baseTrack;
            } else {
                String userId = baseTrack.getUserID();
                String trackId = baseTrack.getTrackID();

                RemotePeer peer = trackManager.findRemotePeer(userId);
                if (peer != null) {
                    consumer = peer.findTrack(trackId);
                }
            }
            if (consumer != null) {
                consumers.add(consumer);
            } else {
                Logger.warn(TAG, "subscribe, can't find track, id : " + baseTrack.getTrackID());
            }
        }

        // Resolution happens before the connection is created, so an invalid track list still
        // triggers creation of the subscribe connection.
        SubTransport sub = ensureSubscriber();
        if (sub == null) {
            Logger.error(TAG, "subscribe(), fail to create sub-pc!");
            return;
        }

        // Uses the same "User" label as the other caller-initiated transport calls in this class.
        sub.subscribe(consumers, "User");
    }

    /**
     * Uses the same lookup as subscribe but never creates a subscribe connection. Without an
     * existing one, the call logs and returns.
     */
    public void unsubscribe(List<QNRemoteTrack> trackList) {
        Logger.info(TAG, "unsubscribe()");

        if (!isConnected()) {
            Logger.error(TAG, "Please invoke joinRoom() first ! " +
                    "Can't unsubscribe when room is not connected");
            return;
        }

        if (trackList == null || trackList.isEmpty()) {
            Logger.warn(TAG, "unsubscribe(), trackList null or empty!");
            return;
        }

        List<TrackConsumer> consumers = new ArrayList<>();

        for (QNRemoteTrack baseTrack : trackList) {
            TrackConsumer consumer = null;
            if (baseTrack instanceof TrackConsumer) {
                consumer = (TrackConsumer) baseTrack;
            } else {
                String userId = baseTrack.getUserID();
                String trackId = baseTrack.getTrackID();

                RemotePeer peer = trackManager.findRemotePeer(userId);
                if (peer != null) {
                    consumer = peer.findTrack(trackId);
                }
            }
            if (consumer != null) {
                consumers.add(consumer);
            } else {
                Logger.warn(TAG, "unsubscribe(), can't find track, id : " + baseTrack.getTrackID());
            }
        }

        SubTransport sub = subscriber;
        if (sub == null) {
            Logger.error(TAG, "unsubscribe(), fail to get sub-pc!");
            return;
        }

        sub.unsubscribe(consumers, "User");
    }

    /**
     * Unlike the other track operations it does not check the connection state. Tracks that are
     * not TrackHandle instances are looked up by id among local tracks. The call needs an existing
     * publish connection and never creates one.
     */
    public void muteTracks(List<QNTrack> trackList) {
        Logger.info(TAG, "muteTracks()");

        if (trackList == null || trackList.isEmpty()) {
            Logger.warn(TAG, "unPublishTracks, trackList null or empty!");
            return;
        }

        List<TrackHandle> handles = new ArrayList<>();

        for (QNTrack baseTrack : trackList) {
            TrackHandle handle;

            if (baseTrack instanceof TrackHandle) {
                handle = (TrackHandle) baseTrack;
            } else {
                handle = trackManager.findLocalTrack(baseTrack.getTrackID());
            }

            if (handle != null) {
                handles.add(handle);
            } else {
                Logger.warn(TAG, "muteTracks, can't find track, id : " + baseTrack.getTrackID());
            }
        }

        PublishConnection pub = publisher;
        if (pub == null) {
            Logger.error(TAG, "muteTracks(), fail to get pub-pc!");
            return;
        }

        pub.muteTracks(handles);
    }

    /**
     * Form with no callback: failures are only logged.
     */
    public void publish(List<QNLocalTrack> trackList) {
        publishWithCallback(null, trackList);
    }

    /**
     * Each early exit reports through the callback when one is given: 21002 when not connected,
     * 10053 for a null or empty list, and 21005 when no publish connection can be made. Local
     * tracks that are not TrackHandle instances are dropped silently, with no id lookup as in
     * subscribe. The publish connection is created on demand.
     */
    public void publishWithCallback(QNPublishResultCallback callback, List<QNLocalTrack> trackList) {
        Logger.info(TAG, "publish()");

        if (!isConnected()) {
            Logger.error(TAG, "Please invoke joinRoom() first ! " +
                    "Can't publish tracks when room is not connected");
            if (callback != null) {
                callback.onError(21002, "Can't publish tracks when connection state is not connected");
            }
            return;
        }

        if (trackList == null || trackList.isEmpty()) {
            Logger.warn(TAG, "publish(), trackList null or empty!");
            if (callback != null) {
                callback.onError(10053, "TrackList null or empty!");
            }
            return;
        }

        List<TrackHandle> handles = new ArrayList<>();

        for (QNLocalTrack baseTrack : trackList) {
            if (!(baseTrack instanceof TrackHandle)) {
                continue;
            }
            handles.add((TrackHandle) baseTrack);
        }

        PublishConnection pub = ensurePublisher();
        if (pub == null) {
            Logger.error(TAG, "publish(), fail to create pub-pc!");
            if (callback != null) {
                callback.onError(21005, "Fail to create pub-pc!");
            }
            return;
        }

        pub.publish(handles, "User", callback);
    }

    /**
     * Copies the varargs into a mutable list and delegates to unpublish.
     */
    public void unpublishTracks(QNLocalTrack... tracks) {
        unpublish(new ArrayList<>(Arrays.asList(tracks)));
    }

    public void subscribeTracks(QNRemoteTrack... tracks) {
        subscribe(new ArrayList<>(Arrays.asList(tracks)));
    }

    public QNRemoteUser getRemoteUser(String userId) {
        return trackManager.getRemoteUser(userId);
    }

    /**
     * Each track is resolved by id through the room manager, even when it is already a
     * TrackHandle. Null entries and empty ids are skipped. There is no connection check, and an
     * existing publish connection is required.
     */
    public void unpublish(List<QNLocalTrack> trackList) {
        Logger.info(TAG, "unpublish()");

        if (trackList == null || trackList.isEmpty()) {
            Logger.warn(TAG, "unpublish(), trackList null or empty!");
            return;
        }

        List<TrackHandle> handles = new ArrayList<>();

        for (QNLocalTrack baseTrack : trackList) {
            if (baseTrack == null) {
                continue;
            }

            if (TextUtils.isEmpty(baseTrack.getTrackID())) {
                Logger.warn(TAG, "unpublish(), skip item, it's trackId null or empty!");
                continue;
            }

            TrackHandle handle = trackManager.findLocalTrack(baseTrack.getTrackID());
            if (handle != null) {
                handles.add(handle);
            } else {
                Logger.warn(TAG, "unpublish(), can't find related track, id : " + baseTrack.getTrackID());
            }
        }

        PublishConnection pub = publisher;
        if (pub == null) {
            Logger.error(TAG, "unpublish(), fail to get pub-pc!");
            return;
        }

        pub.unpublish(handles, "User");
    }

    public void setAudioMute(boolean mute) {
        audioDevice.setMute(mute);
    }

    /**
     * Runs on the main thread after notifyError posts it. It checks the listener again because
     * destroy() may have cleared it since the post.
     */
    private void reportError(RtcError error) {
        if (connectionListener != null) {
            connectionListener.onError(error.getCode(), error.getMessage());
        }
    }

    public void setCameraEnabled(boolean enabled) {
        cameraCapturer.setEnabled(enabled);
    }

    public void setAudioEffectEnabled(boolean enabled) {
        audioDevice.setEffectEnabled(enabled);
    }

    public void unsubscribeTracks(QNRemoteTrack... tracks) {
        unsubscribe(new ArrayList<>(Arrays.asList(tracks)));
    }

    public void setCameraTorchEnabled(boolean enabled) {
        cameraCapturer.setTorchEnabled(enabled);
    }

    /**
     * Looks the track up by its id only; the owning user is not used.
     */
    public TrackConsumer getRemoteTrack(QNTrack item) {
        return trackManager.findRemoteTrack(item.getTrackID());
    }

    /**
     * A null config reports a STOP error with an empty stream id. When connected, a
     * stop-forward-job signal is sent, carrying the stream id unless it is empty, and the stop is
     * reported to the event reporter. When not connected, a STOP error with 21002 is reported.
     * Success is not reported here; onStopped fires later from onForwardJobStopped.
     */
    public void stopDirectLiveStreaming(QNDirectLiveStreamingConfig config) {
        if (config == null) {
            Logger.warn(TAG, "QNDirectLiveStreamingConfig can not be null");
            if (liveStreamingListener != null) {
                QNLiveStreamingErrorInfo errorInfo = new QNLiveStreamingErrorInfo(QNLiveStreamingErrorInfo.Type.STOP,
                        10053, "Stop live streaming failed because config is null.");
                liveStreamingListener.onError("", errorInfo);
            }
            return;
        }

        Logger.info(TAG, "stopLiveStreaming");
        if (isConnected()) {
            JSONObject jsonObj = new JSONObject();
            if (!TextUtils.isEmpty(config.getStreamID())) {
                JsonUtils.put(jsonObj, "id", config.getStreamID());
            }
            signalClient.send(SignalType.STOP_FORWARD_JOB, jsonObj);
            EventReporter.getInstance().reportForwardJobStopped(config.getStreamID());
        } else {
            Logger.warn(TAG, "skip stopLiveStreaming, connection hasn't established");
            if (liveStreamingListener != null) {
                QNLiveStreamingErrorInfo errorInfo = new QNLiveStreamingErrorInfo(QNLiveStreamingErrorInfo.Type.STOP,
                        21002, "Stop live streaming failed because connection state is invalid.");
                liveStreamingListener.onError(config.getStreamID(), errorInfo);
            }
        }
    }

    /**
     * Builds the camera track and then adopts its frame producer as the engine-wide capturer. So
     * the most recently created camera track is the one that every camera control, render window
     * and background image acts on. The effect manager holding the beauty and watermark settings
     * is attached to that capturer. Unlike the audio factories below, there is no duplicate check.
     */
    public QNCameraVideoTrack createCameraVideoTrack(QNCameraVideoTrackConfig config) {
        TrackBuilder builder = (TrackBuilder) newTrackBuilder()
                .setSourceType(QNSourceType.VIDEO_CAMERA)
                .setCameraFacing(config.getCameraFacing())
                .setVideoCaptureConfig(config.getVideoCaptureConfig())
                .setVideoEncoderConfig(config.getVideoEncoderConfig())
                .setMultiProfileEnabled(config.isMultiProfileEnabled())
                .setCaptureEnabled(true)
                .setTag(config.getTag());

        // Stored so that later startCameraCapture calls reuse this track's size and frame rate.
        videoCaptureConfig = config.getVideoCaptureConfig();
        QNCameraVideoTrack track = builder.buildCameraVideoTrack();
        // The casts assume that camera tracks are built as CameraVideoTrackImpl with a
        // CameraCapturer producer.
        cameraCapturer = (CameraCapturer) ((CameraVideoTrackImpl) track).getFrameProducer();

        cameraCapturer.setEffectManager(beautyProcessor);
        return track;
    }

    /**
     * Same flow and error codes as stopDirectLiveStreaming, but it sends the stop-merge-stream
     * signal. Completion arrives later through onMergeJobStopped.
     */
    public void stopTranscodingLiveStreaming(QNTranscodingLiveStreamingConfig config) {
        if (config == null) {
            Logger.warn(TAG, "QNTranscodingLiveStreamingConfig can not be null");
            if (liveStreamingListener != null) {
                QNLiveStreamingErrorInfo errorInfo = new QNLiveStreamingErrorInfo(QNLiveStreamingErrorInfo.Type.STOP,
                        10053, "Stop live streaming failed because config is null.");
                liveStreamingListener.onError("", errorInfo);
            }
            return;
        }

        Logger.info(TAG, "stopLiveStreaming");
        if (isConnected()) {
            JSONObject jsonObj = new JSONObject();
            if (!TextUtils.isEmpty(config.getStreamID())) {
                JsonUtils.put(jsonObj, "id", config.getStreamID());
            }
            signalClient.send(SignalType.STOP_MERGE_STREAM, jsonObj);
            EventReporter.getInstance().reportMergeJobStopped(config.getStreamID());
        } else {
            Logger.warn(TAG, "skip stopLiveStreaming, connection hasn't established");
            if (liveStreamingListener != null) {
                QNLiveStreamingErrorInfo errorInfo = new QNLiveStreamingErrorInfo(QNLiveStreamingErrorInfo.Type.STOP,
                        21002, "Stop live streaming failed because connection state is invalid.");
                liveStreamingListener.onError(config.getStreamID(), errorInfo);
            }
        }
    }

    /**
     * Only the encoder config, the multi-profile flag and the tag come from the config. There is
     * no capture config or camera facing.
     */
    public QNScreenVideoTrack createScreenVideoTrack(QNScreenVideoTrackConfig config) {
        return ((TrackBuilder) newTrackBuilder()
                .setSourceType(QNSourceType.VIDEO_SCREEN)
                .setVideoEncoderConfig(config.getVideoEncoderConfig())
                .setMultiProfileEnabled(config.isMultiProfileEnabled())
                .setTag(config.getTag()))
                .buildScreenVideoTrack();
    }

    /**
     * Same fields as the screen track, built with the external video source type. Frames for it
     * are supplied through pushVideoFrame.
     */
    public QNCustomVideoTrack createCustomVideoTrack(QNCustomVideoTrackConfig config) {
        return ((TrackBuilder) newTrackBuilder()
                .setSourceType(QNSourceType.VIDEO_EXTERNAL)
                .setVideoEncoderConfig(config.getVideoEncoderConfig())
                .setMultiProfileEnabled(config.isMultiProfileEnabled())
                .setTag(config.getTag()))
                .buildCustomVideoTrack();
    }

    /**
     * Only one local audio track is allowed. If any existing local track is audio, microphone or
     * custom, this logs and returns null. For example, after a successful
     * createMicrophoneAudioTrack, this call returns null while that track is still listed by the
     * room manager.
     */
    public QNCustomAudioTrack createCustomAudioTrack(QNCustomAudioTrackConfig config) {

        boolean duplicated = false;

        List<QNTrack> tracks = trackManager.getLocalTracks();
        if (tracks != null) {
            for (QNTrack track : tracks) {
                if (track.isAudio()) {
                    duplicated = true;
                    break;
                }
            }
        }

        if (duplicated) {
            Logger.error(TAG, "Can not create duplicated audio track !");
            return null;
        }

        return ((TrackBuilder) newTrackBuilder()
                .setSourceType(QNSourceType.AUDIO_EXTERNAL)
                .setAudioQuality(config.getAudioQuality())
                .setCustomSource(true)
                .setTag(config.getTag()))
                .buildCustomAudioTrack();
    }

    /**
     * Same single-audio-track rule as createCustomAudioTrack. This one also passes the
     * communication-mode flag and enables capture.
     */
    public QNMicrophoneAudioTrack createMicrophoneAudioTrack(QNMicrophoneAudioTrackConfig config) {

        boolean duplicated = false;

        List<QNTrack> tracks = trackManager.getLocalTracks();
        if (tracks != null) {
            for (QNTrack track : tracks) {
                if (track.isAudio()) {
                    duplicated = true;
                    break;
                }
            }
        }

        if (duplicated) {
            Logger.error(TAG, "Can not create duplicated audio track !");
            return null;
        }

        return ((TrackBuilder) newTrackBuilder()
                .setSourceType(QNSourceType.AUDIO_MICROPHONE)
                .setAudioQuality(config.getAudioQuality())
                .setCommunicationModeOn(config.isCommunicationModeOn())
                .setCaptureEnabled(true)
                .setTag(config.getTag()))
                .buildMicrophoneAudioTrack();
    }

    /**
     * Only TrackHandle instances are destroyed; any other QNTrack is logged and ignored.
     */
    public void destroyTrack(QNTrack item) {
        if (item instanceof TrackHandle) {
            trackManager.destroyTrack((TrackHandle) item);
        } else {
            Logger.warn(TAG, "destroyTrack(), dummy param");
        }
    }

    /**
     * An empty or null list reports an UPDATE error with 10053, and a missing connection reports
     * one with 21002. For each track, two JSON objects are built. The signal copy goes out
     * unchanged under "remove". The report copy has its "trackid" key renamed to "track_id" before
     * it goes to the event reporter. A MergeStreamCallback for this stream id reports the server's
     * answer.
     */
    public void removeTranscodingLiveStreamingTracks(String streamId, List<QNTranscodingLiveStreamingTrack> transcodingTracks) {
        if (transcodingTracks == null || transcodingTracks.isEmpty()) {
            Logger.warn(TAG, "skip removeTranscodingLiveStreamingTracks, dummy parameters");
            if (liveStreamingListener != null) {
                QNLiveStreamingErrorInfo errorInfo = new QNLiveStreamingErrorInfo(QNLiveStreamingErrorInfo.Type.UPDATE,
                        10053, "Update live streaming tracks failed because transcodingTracks is invalid.");
                liveStreamingListener.onError(streamId, errorInfo);
            }
            return;
        }

        if (isConnected()) {
            JSONObject jsonObj = new JSONObject();

            if (!TextUtils.isEmpty(streamId)) {
                JsonUtils.put(jsonObj, "id", streamId);
            }

            JSONArray removalTracks = new JSONArray();
            JSONArray removalTracksForEventReport = new JSONArray();
            for (QNTranscodingLiveStreamingTrack track : transcodingTracks) {
                removalTracks.put(track.toJsonObject());

                JSONObject object = track.toJsonObject();
                JsonUtils.put(object, "track_id", track.getTrackID());
                object.remove("trackid");
                removalTracksForEventReport.put(object);
            }

            JsonUtils.put(jsonObj, "remove", removalTracks);

            signalClient.send(SignalType.UPDATE_MERGE_TRACKS, jsonObj, new MergeStreamCallback(streamId));
            EventReporter.getInstance().reportMergeTracksUpdated(streamId, null, removalTracksForEventReport);
        } else {
            Logger.warn(TAG, "skip removeTranscodingLiveStreamingTracks, connection hasn't established");
            if (liveStreamingListener != null) {
                QNLiveStreamingErrorInfo errorInfo = new QNLiveStreamingErrorInfo(QNLiveStreamingErrorInfo.Type.UPDATE,
                        21002, "Update live streaming tracks failed because connection state is invalid.");
                liveStreamingListener.onError(streamId, errorInfo);
            }
        }
    }

    /**
     * Takes effect for remote-publish notifications that run on the main thread after this write.
     */
    public void setAutoSubscribe(boolean autoSubscribe) {
        this.autoSubscribe = autoSubscribe;
    }

    /**
     * Requires a camera track; the listener is set on the engine's single capturer.
     */
    public void setCameraEventListener(QNCameraEventListener listener) {
        cameraCapturer.setCameraEventListener(listener);
    }

    /**
     * For a video track implementing TrackInfo, a non-null view is initialised with the shared EGL
     * context and aspect-fill scaling, and kept for release in destroy(). A null view skips that
     * setup but is still handed on. Audio tracks and null tracks are logged and skipped.
     */
    public void setRenderWindow(QNTrack trackInfo, QNSurfaceView view) {
        Logger.info(TAG, "setRenderWindow()");
        if (trackInfo == null) {
            Logger.warn(TAG, "skip setRenderWindow, dummy param");
            return;
        }
        if (trackInfo.isVideo()) {
            if (trackInfo instanceof TrackInfo) {
                TrackInfo info = (TrackInfo) trackInfo;
                if (view != null) {
                    view.init(getEglBaseContext(), null);
                    view.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
                    surfaceViews.add(view);
                }
                // Any camera track routes to the engine's single capturer, which belongs to the
                // most recently created camera track, whichever camera track was passed in. Every
                // other video track receives the view itself.
                if (trackInfo instanceof QNCameraVideoTrack) {
                    cameraCapturer.setSurfaceView(view);
                } else {
                    info.setSurfaceView(view);
                }
            } else {
                Logger.warn(TAG, "skip setRenderWindow, invalidate track, " +
                        "it seems impossible, just add log in case.");
            }
        } else {
            Logger.warn(TAG, "skip setRenderWindow for audio track");
        }
    }

    /**
     * Same rules as setRenderWindow, for texture views: the view is initialised and recorded when
     * non-null, and camera tracks route to the capturer.
     */
    public void setRenderTextureWindow(QNTrack trackInfo, QNTextureView view) {
        Logger.info(TAG, "setRenderTextureWindow()");
        if (trackInfo == null) {
            Logger.warn(TAG, "skip setRenderTextureWindow, dummy param");
            return;
        }

        if (trackInfo.isVideo()) {
            if (trackInfo instanceof TrackInfo) {
                TrackInfo info = (TrackInfo) trackInfo;
                if (view != null) {
                    view.init(getEglBaseContext(), null);
                    view.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
                    textureViews.add(view);

                }
                // As with surface views, any camera track goes to the single engine capturer.
                if (trackInfo instanceof QNCameraVideoTrack) {
                    cameraCapturer.setTextureView(view);
                } else {
                    info.setTextureView(view);
                }
            } else {
                Logger.warn(TAG, "skip setRenderTextureWindow, invalidate track, " +
                        "it seems impossible, just add log in case.");
            }
        } else {
            Logger.warn(TAG, "skip setRenderTextureWindow for audio track");
        }
    }

    /**
     * Passes the current connection state along with the request. The room manager decides the
     * outcome and reports it through the callback.
     */
    public void updateMediaRelay(QNMediaRelayConfiguration config, QNMediaRelayResultCallback callback) {
        trackManager.updateMediaRelay(config, connectionState, callback);
    }

    private void notifyConnectionStateListener(QNConnectionState state, int errorCode, String errorMessage) {
        if (connectionListener != null) {
            connectionListener.onConnectionStateChanged(state, errorCode, errorMessage);
        }
    }

    /**
     * When a code in this list arrives through RoomEventListener.onError, the engine moves to
     * DISCONNECTED. Any other code is only reported, and the state is kept.
     */
    private boolean isFatalError(RtcError error) {
        return error.getCode() == 10001 ||
                error.getCode() == 20110 ||
                error.getCode() == 21001 ||
                error.getCode() == 21003 ||
                error.getCode() == 10005 ||
                error.getCode() == 20300 ||
                error.getCode() == 10011 ||
                error.getCode() == 10022 ||
                error.getCode() == 10054;
    }

    /**
     * Rejected with a log unless the state is DISCONNECTED, so a second join while connecting or
     * connected is ignored. The state is not set here; it becomes CONNECTING when the room manager
     * calls onConnecting.
     */
    public void join(String roomName, String roomToken) {
        Logger.info(TAG, "join()");
        if (connectionState != QNConnectionState.DISCONNECTED) {
            Logger.error(TAG, "join room when room connection state is " + connectionState.name());
            return;
        }

        this.roomName = roomName;
        this.roomToken = roomToken;

        trackManager.join(this.roomName, this.roomToken);
    }

    public void setConnectionListener(ConnectionListener listener) {
        this.connectionListener = listener;
    }

    /**
     * Each call returns a new builder bound to this engine, the current setting and both managers.
     */
    public TrackBuilderBase newTrackBuilder() {
        return new TrackBuilder(this, setting, relayManager, trackManager);
    }

    public void setClientConfig(QNRTCClientConfig config) {
        trackManager.setClientConfig(config);
    }

    /**
     * Switching to AUDIENCE first releases and drops the publish connection, so the room manager
     * receives null for it. A later publish builds a new one through ensurePublisher. Other roles
     * pass the current connection, which is still null if nothing has published yet.
     */
    public void setClientRole(QNClientRole clientRole, QNClientRoleOptions options, QNClientRoleResultCallback callback) {
        if (clientRole == QNClientRole.AUDIENCE) {
            trackManager.releasePublishConnection(publisher);
            publisher = null;
        }
        trackManager.setClientRole(clientRole, options, connectionState, callback, publisher);
    }

    /**
     * Like updateMediaRelay, the start and stop calls pass the current connection state, and
     * results come back through the callback.
     */
    public void startMediaRelay(QNMediaRelayConfiguration config, QNMediaRelayResultCallback callback) {
        trackManager.startMediaRelay(config, connectionState, callback);
    }

    public void stopMediaRelay(QNMediaRelayResultCallback callback) {
        trackManager.stopMediaRelay(connectionState, callback);
    }

    /**
     * Shorthand for a state change with error code 0 and an empty message.
     */
    private void setConnectionState(QNConnectionState state) {
        updateConnectionState(state, 0, "");
    }

    /**
     * A repeat of the current state is dropped, so listeners and the event reporter see each
     * transition once. For example, two DISCONNECTED updates in a row give one callback that
     * carries the first error. The field is set on the calling thread before the post, so
     * isConnected() sees the new state at once while the listener hears about it later on the main
     * thread. The reporter receives the enum ordinal.
     */
    private void updateConnectionState(QNConnectionState state, int errorCode, String errorMessage) {
        if (connectionState == state) {
            return;
        }
        Logger.info(TAG, "updateConnectionState() " + state.name());
        connectionState = state;
        mainHandler.post(() -> notifyConnectionStateListener(state, errorCode, errorMessage));
        EventReporter.getInstance().reportConnectionState(state.ordinal(), errorCode, errorMessage);
    }

    /**
     * Called once from the constructor, before the peer connection factory exists. The callback is
     * registered before start().
     */
    private void initAudioDevice(Context context) {
        AudioDeviceCallback listener = new AudioDeviceListener();

        this.audioDevice = AudioDeviceManager.create(context.getApplicationContext(), setting);
        audioDevice.setAudioDeviceCallback(listener);
        audioDevice.start();
    }

    /**
     * Takes effect on camera frames through the effect manager attached in createCameraVideoTrack.
     */
    public void setBeautySetting(QNBeautySetting beautySetting) {
        beautyProcessor.setBeautySetting(beautySetting);
    }

    /**
     * Finds the local track by id and forwards the frame only if its producer is a
     * VideoFrameProducer. A track with any other producer ignores the frame without logging. A
     * null frame or a missing room manager returns silently.
     */
    public void pushVideoFrame(String trackId, QNVideoFrame videoFrame) {
        if (trackManager == null || videoFrame == null) {
            return;
        }
        TrackHandle handle = trackManager.findLocalTrack(trackId);
        if (handle == null) {
            Logger.warn(TAG, "pushVideoBuffer(), can't find related producer, id : " + trackId);
            return;
        }

        FrameProducer frameProducer = handle.getFrameProducer();
        if (frameProducer instanceof VideoFrameProducer) {
            ((VideoFrameProducer) frameProducer).pushVideoFrame(videoFrame);
        }
    }

    /**
     * Data already in the device's format is written directly. Anything else is converted into the
     * device's format first, and a null conversion result drops that buffer. After destroy()
     * clears the converter, data in a different format is dropped as well.
     */
    public void pushAudioData(byte[] audioFrameData, QNAudioFormat audioFormat) {
        if (audioDevice.getAudioFormat().equals(audioFormat)) {
            audioDevice.writeAudioData(audioFrameData);
        } else {
            if (audioConverter != null) {
                byte[] data = audioConverter.convert(audioFrameData, audioFormat, audioDevice.getAudioFormat());
                if (data != null) {
                    audioDevice.writeAudioData(data);
                }
            }
        }
    }

    /**
     * Requires a connected room, a non-null track and an existing subscribe connection. The track
     * is looked up by id, and a one-element list is handed to the transport's profile update.
     */
    public void updateRemoteTrackProfile(QNRemoteVideoTrack track) {
        Logger.info(TAG, "updateRemoteTrackProfile()");
        if (!isConnected()) {
            Logger.error(TAG, "updateRemoteTrackProfile, Please invoke joinRoom() first !");
            return;
        }

        if (track == null) {
            Logger.warn(TAG, "updateRemoteTrackProfile, track is null!");
            return;
        }

        SubTransport sub = subscriber;
        if (sub == null) {
            Logger.error(TAG, "updateRemoteTrackProfile, fail to get sub-pc!");
            return;
        }

        TrackConsumer consumer = getRemoteTrack(track);
        if (consumer != null) {
            sub.updateProfile(new ArrayList<>(Collections.singletonList(consumer)));
        } else {
            Logger.warn(TAG, "updateRemoteTrackProfile, can't find track, id : " + track.getTrackID());

        }
    }

    public void setLiveStreamingListener(QNLiveStreamingListener listener) {
        liveStreamingListener = listener;
    }

    /**
     * Checks run in this order: null config, then no audio and no video track, then the connection
     * state. Each failure reports a START error, and only a request that passes all three reaches
     * the room manager. Success is reported later through onForwardJobCreated, which calls
     * onStarted.
     */
    public void startDirectLiveStreaming(QNDirectLiveStreamingConfig config) {
        if (config == null) {
            Logger.warn(TAG, "QNDirectLiveStreamingConfig can not be null");
            if (liveStreamingListener != null) {
                QNLiveStreamingErrorInfo errorInfo = new QNLiveStreamingErrorInfo(QNLiveStreamingErrorInfo.Type.START,
                        10053, "Start live streaming failed because config is null.");
                liveStreamingListener.onError("", errorInfo);
            }
            return;
        }

        if (config.getAudioTrack() == null && config.getVideoTrack() == null) {
            Logger.warn(TAG, "skip startLiveStreaming, QNDirectLiveStreamingConfig must contain one track at least");
            if (liveStreamingListener != null) {
                QNLiveStreamingErrorInfo errorInfo = new QNLiveStreamingErrorInfo(QNLiveStreamingErrorInfo.Type.START,
                        10053, "Start live streaming failed because audio and video tracks are both null.");
                liveStreamingListener.onError(config.getStreamID(), errorInfo);
            }
            return;
        }

        if (isConnected()) {
            trackManager.startDirectLiveStreaming(config);
        } else {
            Logger.warn(TAG, "skip startLiveStreaming, connection hasn't established");
            if (liveStreamingListener != null) {
                QNLiveStreamingErrorInfo errorInfo = new QNLiveStreamingErrorInfo(QNLiveStreamingErrorInfo.Type.START,
                        21002, "Start live streaming failed because connection state is invalid.");
                liveStreamingListener.onError(config.getStreamID(), errorInfo);
            }
        }
    }

    /**
     * Unlike the direct variant, it does not check the config for tracks. Success arrives later
     * through onMergeJobCreated.
     */
    public void startTranscodingLiveStreaming(QNTranscodingLiveStreamingConfig config) {
        if (config == null) {
            Logger.warn(TAG, "QNTranscodingLiveStreamingConfig can not be null");
            if (liveStreamingListener != null) {
                QNLiveStreamingErrorInfo errorInfo = new QNLiveStreamingErrorInfo(QNLiveStreamingErrorInfo.Type.START,
                        10053, "Start live streaming failed because config is null.");
                liveStreamingListener.onError("", errorInfo);
            }
            return;
        }
        if (isConnected()) {
            trackManager.startTranscodingLiveStreaming(config);
        } else {
            Logger.warn(TAG, "skip startLiveStreaming, connection hasn't established");
            if (liveStreamingListener != null) {
                QNLiveStreamingErrorInfo errorInfo = new QNLiveStreamingErrorInfo(QNLiveStreamingErrorInfo.Type.START,
                        21002, "Start live streaming failed because connection state is invalid.");
                liveStreamingListener.onError(config.getStreamID(), errorInfo);
            }
        }
    }

    /**
     * Same validation as removeTranscodingLiveStreamingTracks, but the tracks are sent under
     * "add". The report copy is rewritten to snake_case keys: trackid becomes track_id, supportsei
     * becomes support_sei, and stretchMode becomes stretch_mode from the render mode. When a track
     * has no render mode, stretchMode is removed and nothing replaces it.
     */
    public void setTranscodingTracks(String streamId, List<QNTranscodingLiveStreamingTrack> transcodingTracks) {
        if (transcodingTracks == null || transcodingTracks.isEmpty()) {
            if (liveStreamingListener != null) {
                QNLiveStreamingErrorInfo errorInfo = new QNLiveStreamingErrorInfo(QNLiveStreamingErrorInfo.Type.UPDATE,
                        10053, "Update live streaming tracks failed because transcodingTracks is invalid.");
                liveStreamingListener.onError(streamId, errorInfo);
            }
            return;
        }

        if (isConnected()) {
            JSONObject jsonObj = new JSONObject();

            if (!TextUtils.isEmpty(streamId)) {
                JsonUtils.put(jsonObj, "id", streamId);
            }

            JSONArray signalTracks = new JSONArray();
            JSONArray addingTracks = new JSONArray();
            for (QNTranscodingLiveStreamingTrack track : transcodingTracks) {
                signalTracks.put(track.toJsonObject());

                JSONObject object = track.toJsonObject();
                JsonUtils.put(object, "track_id", track.getTrackID());
                if (track.getRenderMode() != null) {
                    JsonUtils.put(object, "stretch_mode", track.getRenderMode().getMode());
                }
                JsonUtils.put(object, "support_sei", track.isSEIEnabled());
                object.remove("trackid");
                object.remove("stretchMode");
                object.remove("supportsei");
                addingTracks.put(object);
            }

            JsonUtils.put(jsonObj, "add", signalTracks);

            signalClient.send(SignalType.UPDATE_MERGE_TRACKS, jsonObj, new MergeStreamCallback(streamId));
            EventReporter.getInstance().reportMergeTracksUpdated(streamId, addingTracks, null);
        } else {
            Logger.warn(TAG, "skip setTranscodingLiveStreamingTracks, connection hasn't established");
            if (liveStreamingListener != null) {
                QNLiveStreamingErrorInfo errorInfo = new QNLiveStreamingErrorInfo(QNLiveStreamingErrorInfo.Type.UPDATE,
                        21002, "Update live streaming tracks failed because connection state is invalid.");
                liveStreamingListener.onError(streamId, errorInfo);
            }
        }
    }

    /**
     * Stored on the effect manager, which applies to frames from the camera capturer.
     */
    public void setVideoWaterMark(QNVideoWaterMark waterMark) {
        if (beautyProcessor != null) {
            beautyProcessor.setWaterMark(waterMark);
        }
    }

    /**
     * A non-null image stops live capture and then gives the image to the capturer. Null restarts
     * capture, which already clears the image, and then clears it again. A camera track must
     * exist, because the last line uses the capturer without a null check.
     */
    public void setBackgroundImage(QNImage backgroundImage) {
        if (backgroundImage != null) {
            stopCameraCapture();
        } else {
            startCameraCapture();
        }
        cameraCapturer.setBackgroundImage(backgroundImage);
    }

    /**
     * Requires a connected room and a non-empty message. The message is sent with type "normal",
     * and the uid list is passed through unchanged.
     */
    public void sendMessage(List<String> uids, String tag, String message) {
        if (!isConnected()) {
            Logger.error(TAG, "Can't sendMessage when room is not connected.");
            return;
        }

        if (TextUtils.isEmpty(message)) {
            Logger.error(TAG, "Can't send dummy message");
            return;
        }

        trackManager.sendMessage(uids, "normal", tag, message);
    }

    /**
     * Same as the payload variant, with a null payload.
     */
    public void sendSeiMessage(List<QNTrack> trackInfos, String payloadType, int repeatCount) {
        sendSeiMessageWithPayload(trackInfos, payloadType, null, repeatCount);
    }

    /**
     * Audio tracks are skipped with a warning, and video tracks that are not TrackHandle instances
     * are dropped silently. If none remain, nothing is sent. There is no connection check, and the
     * publish connection is created here if needed.
     */
    public void sendSeiMessageWithPayload(List<QNTrack> trackInfos, String payloadType, byte[] payload, int repeatCount) {
        if (trackInfos == null) {
            Logger.warn(TAG, "Track infos can not be null");
            return;
        }
        List<TrackHandle> trackHandles = new ArrayList<>();
        for (QNTrack trackInfo : trackInfos) {
            if (trackInfo.isAudio()) {
                Logger.warn(TAG, "Can't send sei message with audio track : " + trackInfo.getTrackID());
                continue;
            }
            if (trackInfo instanceof TrackHandle) {
                trackHandles.add((TrackHandle) trackInfo);
            }
        }
        if (trackHandles.isEmpty()) {
            Logger.warn(TAG, "No valid tracks for sei sending");
            return;
        }

        PublishConnection pub = ensurePublisher();
        if (pub == null) {
            Logger.error(TAG, "sendSEIMessage(), fail to create pub-pc!");
            return;
        }

        pub.sendSeiMessage(trackHandles, payloadType, payload, repeatCount);
    }

    /**
     * A null listener removes the one registered before. Setting a new listener removes the
     * previous one and adds the new one.
     */
    public void setAudioFrameListener(QNAudioFrameListener listener) {
        // The previous listener is removed before the new one is added, so at most one listener
        // from this engine stays on the device. On the first call, the removal receives null.
        if (listener == null) {
            audioDevice.removeAudioFrameListener(audioFrameListener);
            audioFrameListener = null;
        } else {
            audioDevice.removeAudioFrameListener(audioFrameListener);
            audioFrameListener = listener;
            audioDevice.addAudioFrameListener(audioFrameListener);
        }
    }

    /**
     * Accepts 0 to 10 inclusive. For example, 10 is applied, while 10.5 or -0.1 is logged and
     * ignored.
     */
    public void setPlaybackVolume(double volume) {
        if (volume < 0 || volume > 10) {
            Logger.warn(TAG, "Not support parameter");
            return;
        }

        if (audioDevice != null) {
            audioDevice.setPlaybackVolume(volume);
        }
    }

    /**
     * Applies only to a remote audio track found by id. Empty ids, unknown ids and video tracks
     * are ignored silently.
     */
    public void setRemoteAudioVolume(String trackId, double volume) {
        if (trackId == null || TextUtils.isEmpty(trackId)) {
            return;
        }

        TrackConsumer consumer = trackManager.findRemoteTrack(trackId);
        if (consumer != null) {
            if (QNTrackKind.AUDIO.equals(consumer.getTrackKind())) {
                consumer.setRemoteOutVolume(volume);
            }
        }
    }

    public void setMicrophoneEventListener(QNMicrophoneEventListener listener) {
        if (audioDevice != null) {
            audioDevice.setMicrophoneEventListener(listener);
        }
    }

    public void setCameraFlashMode(int mode) {
        cameraCapturer.setFlashMode(mode);
    }

    public void setCameraZoom(float zoom) {
        cameraCapturer.setZoom(zoom);
    }

    public void setCameraFocusPoint(float x, float y, int actualWidth, int actualHeight) {
        cameraCapturer.setFocusPoint(x, y, actualWidth, actualHeight);
    }

    /**
     * Switches the camera at once and reports the outcome to the callback; it requires a camera
     * track.
     */
    public void setCameraSwitchCallback(QNCameraSwitchResultCallback callback) {
        cameraCapturer.switchCamera(callback);
    }

    /**
     * Each route change is reported to the event reporter on the calling thread and delivered to
     * the connection listener on the main thread.
     */
    private class AudioDeviceListener implements AudioDeviceCallback {
        @Override
        public void onDeviceChanged(QNAudioDevice newDevice) {
            mainHandler.post(() -> notifyAudioRouteChanged(newDevice));
            EventReporter.getInstance().reportAudioRouteChanged(true, newDevice.name());
        }

        private void notifyAudioRouteChanged(QNAudioDevice newDevice) {
            if (connectionListener != null) {
                connectionListener.onAudioRouteChanged(newDevice);
            }
        }
    }

    /**
     * Passes media source manager errors to notifyError, so they are logged, reported and
     * delivered without any state change.
     */
    private class ErrorForwarder implements SessionErrorListener {
        @Override
        public void handleError(@NonNull RtcError error) {
            notifyError(error);
        }
    }

    /**
     * Every non-null error is logged and reported, even with no listener registered; only delivery
     * is skipped then. reportError checks the listener again on the main thread.
     */
    private void notifyError(RtcError error) {
        if (error == null) {
            return;
        }
        Logger.error(TAG, "notifyError() " + error.toString());
        EventReporter.getInstance().reportError(error.getCode(), error.getMessage());
        if (connectionListener == null) {
            return;
        }
        mainHandler.post(() -> reportError(error));
    }

    /**
     * Handles room manager events. State changes happen synchronously on the callback's thread,
     * while app notifications are posted to the main thread. Remote publish events also drive
     * auto-subscription.
     */
    private class RoomEventListener implements RtcRoomListener {

        private void notifyRemoteUserReconnected(RemotePeer peer) {
            if (connectionListener != null) {
                connectionListener.onRemoteUserReconnected(peer.getUserID());
            }
        }

        private void notifyRemoteUserReconnecting(RemotePeer peer) {
            if (connectionListener != null) {
                connectionListener.onRemoteUserReconnecting(peer.getUserID());
            }
        }

        private void notifyRemoteUserLeft(RemotePeer peer) {
            if (connectionListener != null) {
                connectionListener.onRemoteUserLeft(peer.getUserID());
            }
        }

        private void notifyRemoteUserJoined(RemotePeer peer) {
            if (connectionListener != null) {
                connectionListener.onRemoteUserJoined(peer.getUserID(), peer.getUserData());
            }
        }

        private void notifyKickedOut(String reason) {
            if (connectionListener != null) {
                connectionListener.onKickedOut(reason);
            }
        }

        @Override
        public void onConnecting() {
            setConnectionState(QNConnectionState.CONNECTING);
        }

        /**
         * A fatal code ends the session as DISCONNECTED. 20300 and 20110 appear in that state
         * change as 21005, while the other fatal codes keep their own code. The original error
         * then goes to notifyError unchanged. For example, 20110 produces a DISCONNECTED callback
         * with 21005 and an error callback with 20110.
         */
        @Override
        public void onError(@NonNull RtcError error) {
            if (isFatalError(error)) {
                if (error.getCode() != 20300 && error.getCode() != 20110) {
                    updateConnectionState(QNConnectionState.DISCONNECTED, error.getCode(), error.getMessage());
                } else {
                    updateConnectionState(QNConnectionState.DISCONNECTED, 21005, error.getMessage());
                }
            }
            notifyError(error);
        }

        @Override
        public void onRemoteUserReconnecting(@NonNull RemotePeer peer) {
            mainHandler.post(() -> notifyRemoteUserReconnecting(peer));
        }

        @Override
        public void onRemoteUserReconnected(@NonNull RemotePeer peer) {
            mainHandler.post(() -> notifyRemoteUserReconnected(peer));
        }

        /**
         * A connect that follows RECONNECTING is reported as RECONNECTED, otherwise as CONNECTED.
         * Any publish or subscribe connection that already exists is then told the room is
         * connected.
         */
        @Override
        public void onConnected() {
            if (connectionState == QNConnectionState.RECONNECTING) {
                setConnectionState(QNConnectionState.RECONNECTED);
            } else {
                setConnectionState(QNConnectionState.CONNECTED);
            }

            if (publisher != null) {
                publisher.onRoomConnected();
            }

            if (subscriber != null) {
                subscriber.onRoomConnected();
            }
        }

        @Override
        public void onKickedOut(String reason) {
            mainHandler.post(() -> notifyKickedOut(reason));
        }

        @Override
        public void onForwardJobStopped(String id) {
            mainHandler.post(() -> notifyForwardJobStopped(id));
        }

        @Override
        public void onMergeJobCreated(String id) {
            mainHandler.post(() -> notifyMergeJobCreated(id));
        }

        @Override
        public void onMergeJobStopped(String id) {
            mainHandler.post(() -> notifyMergeJobStopped(id));
        }

        @Override
        public void onForwardJobCreated(String id) {
            mainHandler.post(() -> notifyForwardJobCreated(id));
        }

        @Override
        public void onRemoteUserLeft(@NonNull RemotePeer peer) {
            mainHandler.post(() -> notifyRemoteUserLeft(peer));
        }

        @Override
        public void onRemoteUserJoined(@NonNull RemotePeer peer) {
            mainHandler.post(() -> notifyRemoteUserJoined(peer));
        }

        @Override
        public void onTransportReady(String id) {
            Logger.info(TAG, "transport ready, id " + id);
        }

        @Override
        public void onStatisticsUpdated(TrackStats stats) {
            mainHandler.post(() -> notifyStatisticsUpdated(stats));
        }

        private void notifyStatisticsUpdated(TrackStats stats) {
            if (connectionListener != null) {
                connectionListener.onStatisticsUpdated(stats);
            }
        }

        @Override
        public void onMessagesReceived(List<QNCustomMessage> messages) {
            mainHandler.post(() -> notifyMessages(messages));
        }

        private void notifyMessages(List<QNCustomMessage> messages) {
            if (connectionListener != null) {
                for (QNCustomMessage message : messages) {
                    connectionListener.onMessageReceived(message);
                }
            }
        }

        private void notifyForwardJobCreated(String id) {
            if (connectionListener != null) {
                connectionListener.onCreateForwardJobSuccess(id);
            }

            if (liveStreamingListener != null) {
                liveStreamingListener.onStarted(id);
            }
        }

        @Override
        public void onRemoteStatisticsUpdated(List<TrackStats> trackStats) {
            mainHandler.post(() -> notifyRemoteStatisticsUpdated(trackStats));
        }

        private void notifyRemoteStatisticsUpdated(List<TrackStats> trackStats) {
            if (connectionListener != null) {
                connectionListener.onRemoteStatisticsUpdated(trackStats);
            }
        }

        private void notifyForwardJobStopped(String id) {
            if (liveStreamingListener != null) {
                liveStreamingListener.onStopped(id);
            }
        }

        /**
         * Drops both connections so the next publish or subscribe builds new ones. It destroys
         * every track in remoteTrackMap and stops the audio router without releasing it; destroy()
         * releases the router later.
         */
        @Override
        public void onRoomClosed(int reason) {
            Logger.info(TAG, "onRoomClosed : " + reason);
            publisher = null;
            subscriber = null;

            for (TrackHandle handle : remoteTrackMap.values()) {
                trackManager.destroyTrack(handle);
            }

            if (audioRouter != null) {
                audioRouter.stop();
            }
        }

        @Override
        public void onMediaRelayStateChanged(String channelId, QNMediaRelayState state) {
            mainHandler.post(() -> notifyMediaRelayState(channelId, state));
        }

        private void notifyMediaRelayState(String channelId, QNMediaRelayState state) {
            if (connectionListener != null) {
                connectionListener.onMediaRelayStateChanged(channelId, state);
            }
        }

        @Override
        public void onLocalPublished(@NonNull List<QNTrack> trackInfos) {
            mainHandler.post(() -> notifyLocalPublished(trackInfos));
        }

        /**
         * Failure to publish and unpublish both clean up through removeLocalTracks, and neither
         * notifies the app.
         */
        @Override
        public void onLocalPublishedFailed(@NonNull List<QNTrack> trackInfos) {
            Logger.info(TAG, "onLocalPublishedFailed()");
            removeLocalTracks(trackInfos);
        }

        @Override
        public void onLocalUnpublished(@NonNull List<QNTrack> trackInfos) {
            Logger.info(TAG, "onLocalUnPublished()");
            removeLocalTracks(trackInfos);
        }

        /**
         * Only logs; the app is not notified of local mutes.
         */
        @Override
        public void onMuteLocalTracks(@NonNull List<QNTrack> trackInfos) {
            Logger.info(TAG, "onMuteLocalTracks()");
        }

        @Override
        public void onSubscribed(@NonNull String uid, @NonNull List<QNTrack> trackInfos) {
            mainHandler.post(() -> notifySubscribed(uid, trackInfos));
        }

        @Override
        public void onRemoteUnpublished(@NonNull String uid, @NonNull List<QNTrack> trackInfos) {
            mainHandler.post(() -> notifyRemoteUnpublished(uid, trackInfos));
        }

        @Override
        public void onRemotePublished(@NonNull String uid, @NonNull List<QNTrack> trackInfoList) {
            mainHandler.post(() -> notifyRemotePublished(uid, trackInfoList));
        }

        @Override
        public void onRemoteUserMuted(@NonNull String uid, @NonNull List<QNTrack> trackInfos) {
            mainHandler.post(() -> notifyRemoteUserMuted(uid, trackInfos));
        }

        @Override
        public void onSubscribedProfileChanged(String uid, List<QNTrack> trackList) {
            mainHandler.post(() -> notifySubscribedProfileChanged(uid, trackList));
        }

        private void notifyLocalPublished(@NonNull List<QNTrack> trackInfos) {
            if (connectionListener != null) {
                connectionListener.onLocalPublished(trackInfos);
            }
        }

        /**
         * The app is told first. Then, with auto-subscribe on, the same tracks are subscribed.
         * subscribe() checks the connection state again, so an event that arrives while not
         * connected subscribes nothing.
         */
        private void notifyRemotePublished(@NonNull String uid, @NonNull List<QNTrack> trackInfos) {
            if (connectionListener != null) {
                connectionListener.onRemotePublished(uid, trackInfos);
            }

            if (autoSubscribe) {
                subscribe(toRemoteTracks(trackInfos));
            }
        }

        private void notifyRemoteUnpublished(@NonNull String uid, @NonNull List<QNTrack> trackInfos) {
            if (connectionListener != null) {
                connectionListener.onRemoteUnpublished(uid, trackInfos);
            }
        }

        private void notifySubscribed(String uid, List<QNTrack> trackInfoList) {
            if (connectionListener != null) {
                connectionListener.onSubscribed(uid, trackInfoList);
            }
        }

        @Override
        public void onRemoteTrackAdded(String id, MediaStreamTrack track) {
            Logger.info(TAG, "remote media track added " + track.id());
        }

        @Override
        public void onLiveStreamingError(String id, RtcError error) {
            // Errors from the room manager are delivered as START errors that keep the room
            // error's code and message.
            mainHandler.post(() -> notifyStartError(error, id));
        }

        private void notifyStartError(RtcError error, String channelId) {
            if (liveStreamingListener != null) {
                QNLiveStreamingErrorInfo errorInfo = new QNLiveStreamingErrorInfo(QNLiveStreamingErrorInfo.Type.START,
                        error.getCode(), error.getMessage());
                liveStreamingListener.onError(channelId, errorInfo);
            }
        }

        /**
         * Each track is cast to RemoteVideoTrackImpl, so the list must hold only remote video
         * tracks. The profile of every active state is applied in turn, so when several states are
         * active, the last one in the list wins.
         */
        private void notifySubscribedProfileChanged(String uid, List<QNTrack> tracks) {
            if (connectionListener != null) {
                connectionListener.onSubscribedProfileChanged(uid, tracks);
            }

            for (QNTrack track : tracks) {
                RemoteVideoTrackImpl videoTrack = (RemoteVideoTrackImpl) track;
                if (videoTrack.getTrackStates() != null && !videoTrack.getTrackStates().isEmpty()) {
                    for (TrackState trackState : videoTrack.getTrackStates()) {
                        if (trackState.isActive()) {
                            videoTrack.setProfile(trackState.getProfile());
                        }
                    }
                }
            }
        }

        /**
         * Only handles whose local track id is a key in remoteTrackMap are destroyed and removed
         * from it. Tracks that are not TrackHandle instances, or whose ids are not keys, are
         * skipped.
         */
        private void removeLocalTracks(@NonNull List<QNTrack> trackInfos) {
            for (QNTrack baseTrack : trackInfos) {
                if (!(baseTrack instanceof TrackHandle)) {
                    continue;
                }
                TrackHandle item = (TrackHandle) baseTrack;
                String trackId = item.getLocalTrackId();
                if (remoteTrackMap.containsKey(trackId)) {
                    trackManager.destroyTrack(item);
                    remoteTrackMap.remove(trackId);
                }
            }
        }

        /**
         * After the app is told, each track's muted flag is set from its own isMuted() value. This
         * relies on every element being a RemoteTrackImpl.
         */
        private void notifyRemoteUserMuted(@NonNull String uid, @NonNull List<QNTrack> trackInfos) {
            if (connectionListener != null) {
                connectionListener.onRemoteUserMuted(uid, trackInfos);
            }
            for (QNTrack info : trackInfos) {
                ((RemoteTrackImpl) info).setMuted(info.isMuted());
            }
        }

        private void notifyMergeJobCreated(String id) {
            if (connectionListener != null) {
                connectionListener.onCreateMergeJobSuccess(id);
            }

            if (liveStreamingListener != null) {
                liveStreamingListener.onStarted(id);
            }
        }

        private void notifyMergeJobStopped(String id) {
            if (liveStreamingListener != null) {
                liveStreamingListener.onStopped(id);
            }
        }
    }

    /**
     * Maps signal transport events onto the engine. A connect is passed to the room manager, while
     * disconnect, reconnect and the two special error codes set the state directly.
     */
    private class SignalStateHandler implements SignalStateListener {
        @Override
        public void onConnected() {
            trackManager.onSignalConnected();
        }

        @Override
        public void onDisconnected(int code, String reason) {
            Logger.debug(TAG, "onDisconnected : [" + code + ", " + reason + "]");
            // Code 1 is reported as DISCONNECTED with error code 0. Every other code passes
            // through, so code 5 gives DISCONNECTED with 5.
            if (code == 1) {
                updateConnectionState(QNConnectionState.DISCONNECTED, 0, reason);
            } else {
                updateConnectionState(QNConnectionState.DISCONNECTED, code, reason);
            }
        }

        @Override
        public void onReconnecting(int code, String reason) {
            updateConnectionState(QNConnectionState.RECONNECTING, code, reason);
        }

        /**
         * 20110 and 20100 both disconnect but are remapped differently. 20110 becomes 21005 for
         * both the state change and the error. 20100 keeps its code in the state change but is
         * reported as error 21001. Other signal errors are reported without any state change.
         */
        @Override
        public void onError(@NonNull RtcError error) {
            if (error.getCode() == 20110) {
                updateConnectionState(QNConnectionState.DISCONNECTED, 21005, error.getMessage());
                Logger.error(TAG, "sdk inner error, " + error.toString());
                notifyError(new RtcError(21005, error.getMessage()));
            } else if (error.getCode() == 20100) {
                updateConnectionState(QNConnectionState.DISCONNECTED, error.getCode(), error.getMessage());
                Logger.error(TAG, "sdk inner error, " + error.toString());
                notifyError(new RtcError(21001, error.getMessage()));
            } else {
                notifyError(error);
            }
        }
    }

    /**
     * One is created per track-update request and holds that request's stream id. Its methods call
     * the live-streaming listener directly, without posting to the main thread.
     */
    public class MergeStreamCallback implements ResponseCallback {
        public String streamId;

        public MergeStreamCallback(String streamId) {
            this.streamId = streamId;
        }

        @Override
        public void onResponse(@NonNull SignalType type, @NonNull RtcError error, @NonNull JSONObject ext) {
            // A non-zero code is reported both as a general error and as an UPDATE live-streaming
            // error, with 10082 remapped to 21005. Zero means success and fires
            // onTranscodingTracksUpdated.
            if (error.getCode() != 0) {
                Logger.warn(TAG, "SetMergeStreamLayouts fail: " + error.toString());
                notifyError(error);
                if (liveStreamingListener != null) {
                    QNLiveStreamingErrorInfo errorInfo;
                    if (error.getCode() == 10082) {
                        errorInfo = new QNLiveStreamingErrorInfo(QNLiveStreamingErrorInfo.Type.UPDATE,
                                21005, error.getMessage());
                    } else {
                        errorInfo = new QNLiveStreamingErrorInfo(QNLiveStreamingErrorInfo.Type.UPDATE,
                                error.getCode(), error.getMessage());
                    }
                    liveStreamingListener.onError(streamId, errorInfo);
                }
            } else {
                if (liveStreamingListener != null) {
                    liveStreamingListener.onTranscodingTracksUpdated(streamId);
                }
            }
        }

        /**
         * Transport-level failures reach only the live-streaming listener, as UPDATE errors;
         * notifyError is not called.
         */
        @Override
        public void onError(@NonNull SignalType type, @NonNull RtcError error, JSONObject ext) {
            if (liveStreamingListener != null) {
                QNLiveStreamingErrorInfo errorInfo = new QNLiveStreamingErrorInfo(QNLiveStreamingErrorInfo.Type.UPDATE,
                        error.getCode(), error.getMessage());
                liveStreamingListener.onError(streamId, errorInfo);
            }
        }
    }

    /**
     * Each native log line goes to logcat at the matching level, and to the file log helper with a
     * one-letter label and the current thread id.
     */
    private class WebRtcLogSink implements Loggable {
        @Override
        public void onLogMessage(String message, Logging.Severity sev, String tag) {
            logToLogcat(message, tag, sev);
            QNFileLogHelper.getInstance().onLogMessage(severityToLabel(sev), tag, message, android.os.Process.myTid());
        }

        /**
         * Levels not listed here, such as LS_NONE, are logged at debug.
         */
        public void logToLogcat(String message, String tag, Logging.Severity sev) {
            switch (sev) {
                case LS_VERBOSE:
                    Log.v(tag, message);
                    break;
                case LS_INFO:
                    Log.i(tag, message);
                    break;
                case LS_WARNING:
                    Log.w(tag, message);
                    break;
                case LS_ERROR:
                    Log.e(tag, message);
                    break;
                default:
                    Log.d(tag, message);
                    break;
            }
        }

        /**
         * Levels not listed here map to "N".
         */
        public String severityToLabel(Logging.Severity sev) {
            switch (sev) {
                case LS_VERBOSE:
                    return "V";
                case LS_INFO:
                    return "I";
                case LS_WARNING:
                    return "W";
                case LS_ERROR:
                    return "E";
                default:
                    return "N";
            }
        }
    }

    /**
     * Log tag shared by the engine and all its inner classes.
     */
    private static final String TAG = "QNRTCEngine";

}
