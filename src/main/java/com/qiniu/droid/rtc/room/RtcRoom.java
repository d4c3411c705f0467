/*
 * Runs one client's session in a real-time media room, from join to leave. joinRoom2 parses and
 * resolves the room token and connects the signal client. authenticate creates an SDP offer and
 * sends it as the AUTH request, and handleAuthSuccess then reconciles remote users, local
 * publications and remote track profiles with the server's view. Signal responses and
 * notifications arrive on the caller's thread and are re-posted to a private handler thread, so
 * most room state changes run there in order. Remote users and transports sit in maps guarded by
 * their own locks and are read through snapshots, while RoomTrackListener funnels events from
 * every transport to the RoomListener.
 */
package com.qiniu.droid.rtc.room;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qiniu.droid.rtc.QNClientMode;
import com.qiniu.droid.rtc.QNClientRole;
import com.qiniu.droid.rtc.QNClientRoleOptions;
import com.qiniu.droid.rtc.QNClientRoleResultCallback;
import com.qiniu.droid.rtc.QNConnectionState;
import com.qiniu.droid.rtc.QNCustomMessage;
import com.qiniu.droid.rtc.QNDirectLiveStreamingConfig;
import com.qiniu.droid.rtc.QNFileLogHelper;
import com.qiniu.droid.rtc.QNLocalTrack;
import com.qiniu.droid.rtc.QNMediaRelayConfiguration;
import com.qiniu.droid.rtc.QNMediaRelayResultCallback;
import com.qiniu.droid.rtc.QNMediaRelayState;
import com.qiniu.droid.rtc.QNNetworkGrade;
import com.qiniu.droid.rtc.QNRTCClientConfig;
import com.qiniu.droid.rtc.QNRTCSetting;
import com.qiniu.droid.rtc.QNRemoteUser;
import com.qiniu.droid.rtc.QNSourceType;
import com.qiniu.droid.rtc.QNTrack;
import com.qiniu.droid.rtc.QNTrackKind;
import com.qiniu.droid.rtc.QNTrackProfile;
import com.qiniu.droid.rtc.QNTranscodingLiveStreamingConfig;
import com.qiniu.droid.rtc.connection.BasePeerConnection;
import com.qiniu.droid.rtc.connection.PubTransport;
import com.qiniu.droid.rtc.connection.SubTransport;
import com.qiniu.droid.rtc.connection.TransportListener;
import com.qiniu.droid.rtc.core.ErrorCallback;
import com.qiniu.droid.rtc.core.ResultInfo;
import com.qiniu.droid.rtc.core.RoomEngine;
import com.qiniu.droid.rtc.core.RtcContext;
import com.qiniu.droid.rtc.core.SdpOfferCreator;
import com.qiniu.droid.rtc.report.EventReporter;
import com.qiniu.droid.rtc.report.ReportItem;
import com.qiniu.droid.rtc.engine.relay.MediaRelayController;
import com.qiniu.droid.rtc.room.relay.MediaRelayListener;
import com.qiniu.droid.rtc.signal.NotifyListener;
import com.qiniu.droid.rtc.signal.ResponseCallback;
import com.qiniu.droid.rtc.signal.SignalClient;
import com.qiniu.droid.rtc.signal.SignalType;
import com.qiniu.droid.rtc.signal.request.privilege.Privilege;
import com.qiniu.droid.rtc.signal.request.privilege.PrivilegeOperation;
import com.qiniu.droid.rtc.signal.request.privilege.PrivilegeRequest;
import com.qiniu.droid.rtc.signal.request.privilege.PrivilegeResponse;
import com.qiniu.droid.rtc.source.MediaSource;
import com.qiniu.droid.rtc.statistics.StatisticsCollector;
import com.qiniu.droid.rtc.statistics.StatisticsCollectorImpl;
import com.qiniu.droid.rtc.stats.TrackStats;
import com.qiniu.droid.rtc.track.CameraVideoTrackImpl;
import com.qiniu.droid.rtc.track.CustomAudioTrackImpl;
import com.qiniu.droid.rtc.track.CustomVideoTrackImpl;
import com.qiniu.droid.rtc.track.LocalTrackImpl;
import com.qiniu.droid.rtc.track.MicrophoneAudioTrackImpl;
import com.qiniu.droid.rtc.track.RemoteAudioTrackImpl;
import com.qiniu.droid.rtc.track.RemoteTrackImpl;
import com.qiniu.droid.rtc.track.RemoteVideoTrackImpl;
import com.qiniu.droid.rtc.track.ScreenVideoTrackImpl;
import com.qiniu.droid.rtc.util.JsonUtils;
import com.qiniu.droid.rtc.util.Logger;
import com.qiniu.droid.rtc.util.Utils;

import androidx.annotation.WorkerThread;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.MediaStreamTrack;
import org.webrtc.NetworkMonitor;
import org.webrtc.NetworkMonitorAutoDetect;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;

/**
 * Registered with signalClient both as NotifyListener (for the types in getNotifyTypes) and as the
 * ResponseCallback of its own requests, so server traffic enters through onNotify, onResponse and
 * onFailure.
 */
public class RtcRoom extends RoomBase implements ResponseCallback, NotifyListener {
    /**
     * Value of "reconntoken" from the last successful auth, or 0 when absent; sendAuth includes it
     * only when it is positive, and reset sets it back to 0 so a fresh join does not carry it.
     */
    private int reconnectToken = 0; // 重连
    /**
     * Highest "msgsn" seen in custom messages; sendAuth sends it only when it is positive, and
     * leaveRoom sets it to 0.
     */
    private long msgSn;
    /**
     * Set by sendAuth just before the AUTH request and handed to reportAuth when the response
     * arrives, so the report can cover the auth round trip.
     */
    private long authStartTime;

    /**
     * Makes leaveRoom run only once per session; joinOrDelay clears it on each join.
     */
    private boolean leaved;

    private String roomToken;
    private String userData; // 用户数据

    /**
     * The three bitrate values come from the auth response, default to -1 when the server omits
     * them, and are handed to every PubTransport made afterwards.
     */
    private long maxVideoKbps = -1L; // 最大视频码率
    private long defaultAudioKbps = -1L; // 默认音频码率
    private long defaultVideoKbps = -1L; // 默认视频码率
    /**
     * Server RTP capabilities from the auth response; both transport factories return null while
     * this is empty, so transports can be built only after auth has succeeded.
     */
    private String rtpCaps;

    /**
     * Guards remoteUsers; readers that loop and call out use listRemoteUsers so callbacks run on a
     * copy outside the lock.
     */
    private final Object remoteUserLock = new Object(); // remote users lock
    /**
     * The single RoomTrackListener passed to every transport as its TransportListener, despite the
     * field's name.
     */
    private final RoomTrackListener subTransportFactory;

    /**
     * Remote peers keyed by user id; the local user is never added, since parsePlayers and
     * handlePlayerIn2 skip it.
     */
    private Map<String, RemotePeer> remoteUsers = new HashMap<>();

    /**
     * Set after auth merges the server's player list to tell whether any remote user is present.
     */
    private boolean remoteUsersEmpty = false;

    /**
     * Guards transports, the map of every pub and sub transport keyed by its local id, which
     * leaveRoom closes as a whole.
     */
    private final Object transportLock = new Object();
    private Map<String, BasePeerConnection> transports = new HashMap<>();
    /**
     * Local tracks keyed by the id made in createLocalTrack; a ConcurrentHashMap, so it is read
     * without a lock from several methods.
     */
    private Map<String, LocalTrack> localTracks = new ConcurrentHashMap<>();

    private final SignalClient signalClient;
    /**
     * Builds the SDP offer for auth; its result comes back through RoomSdpObserver.
     */
    private final SdpOfferCreator roomSignalingSender;
    /**
     * Handler on the "RTCRoom" thread; join, auth, notifications and responses are posted here so
     * they run one at a time.
     */
    private final Handler handler;
    private MediaRelayController mediaRelayController;

    /**
     * When positive, joinOrDelay schedules the start callback and the connection instead of
     * running them at once.
     */
    private long joinDelayMs = 0L;

    /**
     * Send time of each forward or merge job request keyed by stream id, removed when the job
     * connects or fails so the report can carry a duration.
     */
    private Map<String, Long> forwardJobStartTimes = new ConcurrentHashMap<>();
    private Map<String, Long> mergeJobStartTimes = new ConcurrentHashMap<>();

    /**
     * Last grade from local QoS; kept to report a network change only when the grade differs, and
     * shown in connection-type reports.
     */
    private QNNetworkGrade networkGrade;

    /**
     * Holds mode, role and role options; the role decides which privileges sendAuth asks for.
     */
    private RoomClientConfig clientConfig = new RoomClientConfig();
    private final StatisticsCollectorImpl statistics = new StatisticsCollectorImpl();

    private final RoomListener listener;
    private final QNRTCSetting transportPolicySetting;
    private final PeerConnectionFactory peerConnectionFactory;

    /**
     * Last connection type from NetworkMonitor, null until the first callback; computeNetworkGrade
     * uses it to force INVALID or POOR.
     */
    private NetworkMonitorAutoDetect.ConnectionType connectionType;
    private final ConnectionTypeObserver connectionTypeObserver = new ConnectionTypeObserver();

    /**
     * Order of setup: the offer creator and track listener, the handler thread, notification
     * registration, network monitoring and the relay controller; destroy2 undoes the thread,
     * listener and monitor parts.
     */
    public RtcRoom(Context context, @NonNull QNRTCSetting setting,
                   @Nullable RoomListener listener,
                   @NonNull PeerConnectionFactory peerConnectionFactory, @NonNull SignalClient signalClient) {
        super(context);
        this.listener = listener;
        this.transportPolicySetting = setting;
        this.peerConnectionFactory = peerConnectionFactory;
        this.signalClient = signalClient;

        RoomSdpObserver sdpObserver = new RoomSdpObserver();
        this.roomSignalingSender = new SdpOfferCreator(sdpObserver, peerConnectionFactory);
        this.subTransportFactory = new RoomTrackListener();

        // The thread is started before the Handler is built because HandlerThread.getLooper
        // returns null for a thread that was never started.
        HandlerThread handlerThread = new HandlerThread("RTCRoom");
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());

        // Only the types from getNotifyTypes are delivered to onNotify; a type left out there
        // never reaches handleNotify.
        signalClient.addNotifyListener(new HashSet<>(getNotifyTypes()), this);

        // 网络类型监听
        NetworkMonitor.getInstance().addObserver(connectionTypeObserver);
        // Connection type changes reach ConnectionTypeObserver, which stores them for
        // computeNetworkGrade.
        NetworkMonitor.getInstance().startMonitoring(context);

        // Relay state changes are passed straight to onMediaRelayStateChanged2 when a listener is
        // set.
        this.mediaRelayController = new MediaRelayController(roomContext, signalClient, new MediaRelayListener() {
            @Override
            public void onStateChanged(String name, QNMediaRelayState state) {
                if (listener != null) {
                    listener.onMediaRelayStateChanged2(name, state);
                }
            }
        });
    }

    /**
     * Receives the outcome of roomSignalingSender.createOffer: a created offer leads to the AUTH
     * request, a failure goes to the listener's onError and no auth is sent.
     */
    public class RoomSdpObserver implements SdpOfferCreator.OfferListener {
        private RoomSdpObserver() {}

        @Override
        public void onOfferCreated(@NonNull SessionDescription description) {
            Logger.info("RTCRoom", "cap:" + description.toString());
            // Posting moves sendAuth onto the room thread, where reconnectToken, msgSn and
            // pendingToken are also read and written.
            handler.post(() -> authWithSdp(description));
        }

        private void authWithSdp(SessionDescription description) {
            sendAuth(description.description);
        }

        @Override
        public void onOfferError(@NonNull ResultInfo result) {
            notifyError(result);
        }
    }

    /**
     * Each type listed here has a matching case in handleNotify.
     */
    private List<SignalType> getNotifyTypes() {
        return Arrays.asList(SignalType.DISCONNECT, SignalType.ON_PLAYER_IN, SignalType.ON_PLAYER_OUT,
                SignalType.ON_ADD_TRACKS, SignalType.ON_REMOVE_TRACKS, SignalType.MUTE_TRACKS,
                SignalType.ON_MESSAGE, SignalType.ON_QOS_MESSAGE, SignalType.ON_SUB_PROFILE_CHANGED,
                SignalType.ON_PLAYER_RECONNECT_NOTIFY, SignalType.ON_PLAYER_RECONNECT_IN_NOTIFY,
                SignalType.FORWARD_JOB_CONNECTED, SignalType.FORWARD_JOB_DISCONNECTED,
                SignalType.MERGE_JOB_CONNECTED, SignalType.MERGE_JOB_DISCONNECTED);
    }

    /**
     * Returns a copy so callers can loop and call listeners without holding remoteUserLock.
     */
    private List<RemotePeer> listRemoteUsers() {
        synchronized (remoteUserLock) {
            return new ArrayList<>(remoteUsers.values());
        }
    }

    /**
     * Copy of the transports, taken under transportLock, so loops over it need no lock.
     */
    private List<BasePeerConnection> listTransports() {
        synchronized (transportLock) {
            return new ArrayList<>(transports.values());
        }
    }

    /**
     * Work done on the room thread: parse the room token, record room info, resolve the server and
     * report the timing, then connect the signal client with authToken. A failure in parsing or
     * resolving goes to the listener's onError and stops before any connection is tried.
     */
    @WorkerThread
    private void connectRoom() {
        ResultInfo result = parseRoomToken(roomToken);
        if (result.getCode() != 0) {
            notifyError(result);
            return;
        }

        EventReporter.getInstance().setRoomInfo(userId, roomName, appId);
        QNFileLogHelper.getInstance().setRoomInfoAndSave(userId, roomName, appId);
        long startTs = System.currentTimeMillis();
        ResultInfo result1 = resolveServer(roomToken);
        EventReporter.getInstance().reportResolve(startTs, result1, roomToken, authToken);
        if (result1.getCode() != 0) {
            notifyError(result1);
            return;
        }
        // Tracks created before the token was parsed are given the user id taken from it here.
        for (LocalTrack localTrack : localTracks.values()) {
            localTrack.setUserId(userId);
        }
        EventReporter.getInstance().reportConnectInfo(connectInfo);
        Logger.info("RTCRoom", "connect to vdn, room name : " + roomName + ", userId : " + userId + ", appID: " + appId);
        signalClient.connect(authToken);
    }

    /**
     * Both branches clear leaved so a later leaveRoom will run. With joinDelayMs 2000, onStart
     * fires after 1000 ms and connectRoom after 2000 ms; with 0 both run at once on the calling
     * thread.
     */
    private void joinOrDelay() {
        if (joinDelayMs > 0L) {
            Logger.warn("RTCRoom", "delay join. expect happened in MockTest, if not, please check!!!");
            leaved = false;
            handler.postDelayed(() -> notifyBeforeJoin(), joinDelayMs / 2L);
            handler.postDelayed(() -> connectRoom(), joinDelayMs);
        } else {
            leaved = false;
            if (listener != null) {
                listener.onStart();
            }
            connectRoom();
        }
    }

    /**
     * Same onStart call as the undelayed branch, kept as a method so it can be posted.
     */
    private void notifyBeforeJoin() {
        if (listener != null) {
            listener.onStart();
        }
    }

    /**
     * Creates a subscribing transport; returns null when the server rtpCaps are not known yet.
     */
    public SubTransport createSubTransport() {
        // Without rtpCaps a transport cannot be built, so null tells the caller to wait for auth.
        if (TextUtils.isEmpty(rtpCaps)) {
            Logger.error("RTCRoom", "createSubTransport error, server rtpCaps empty.");
            return null;
        }
        SubTransport transport = new SubTransport(signalClient, subTransportFactory, rtpCaps, peerConnectionFactory);
        transport.setTransportPolicy(transportPolicySetting.getTransportPolicy());
        synchronized (transportLock) {
            // Registering the transport lets leaveRoom close it and lets dispatchTracksUnpublished
            // reach it.
            transports.put(transport.getLocalId(), transport);
        }
        transport.enableStats2();
        return transport;
    }

    @Override
    public void reset() {
        // Clears the auth timing and reconnect token on top of the base reset; joinRoom2 calls
        // this first so a new join never resumes with an old reconnect token.
        super.reset();

        authStartTime = 0L;
        reconnectToken = 0;
    }

    @Override
    public void onNotify(@NonNull SignalType type, JSONObject item) {
        // The signal client's thread only posts; handling happens later on the room thread in
        // arrival order.
        handler.post(() -> handleNotify(type, item));
    }

    /**
     * Builds a probe video track with the notified id and offers it, with the parsed profile, to
     * every remote peer. Each peer whose applyProfile returns a track has it reported through
     * onTracksMuted. The profile text is upper-cased with an English locale before valueOf, so
     * "high" becomes HIGH; a name that matches no QNTrackProfile constant makes valueOf throw.
     */
    private void handleSubProfileChange2(JSONObject item) {
        Logger.info("RTCRoom", "handleSubProfileChange()");
        if (item == null) {
            Logger.warn("RTCRoom", "handleSubProfileChange() null item");
            return;
        }

        String trackId = item.optString("trackid");
        String profile = item.optString("profile");
        if (TextUtils.isEmpty(trackId) || TextUtils.isEmpty(profile)) {
            Logger.warn("RTCRoom", "handleSubProfileChange() invalid track " + trackId + " profile " + profile);
            return;
        }

        // The event is reported before the lookup, so it is recorded even when no peer owns the
        // track.
        EventReporter.getInstance().reportSubProfileChanged(item);
        TrackConsumer track = null;
        RemoteVideoTrackImpl original = new RemoteVideoTrackImpl(RtcContext.get());
        original.setTrackId(trackId);
        original.setKind(QNTrackKind.VIDEO);
        for (RemotePeer tempUser : listRemoteUsers()) {
            track = tempUser.applyProfile(original, QNTrackProfile.valueOf(profile.toUpperCase(Locale.ENGLISH)));
            if (track == null) {
                continue;
            }

            if (listener != null) {
                listener.onTracksMuted(tempUser.getUserID(), Collections.singletonList(track));
            }
        }
    }

    /**
     * Copies only mode and role; role options are set through setClientRole.
     */
    public void setClientConfig(QNRTCClientConfig config) {
        this.clientConfig.mode = config.getMode();
        this.clientConfig.role = config.getRole();
    }

    /**
     * Runs its decision on the transport's executor when one is given, else on the calling thread.
     * RTC mode fails with 24001; an unchanged role only updates options and reports success; while
     * disconnected the role is stored and sent later by sendAuth as privileges; otherwise the
     * server is asked through requestClientRole.
     */
    public void setClientRole(final QNClientRole role, final QNClientRoleOptions options,
                   final QNConnectionState connectionState, final QNClientRoleResultCallback callback,
                   PubTransport transport) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (clientConfig.mode == QNClientMode.RTC) {
                    if (callback != null) {
                        callback.onError(24001, "setClientRole is not available for current client mode: QNClientMode.RTC");
                    }
                    Logger.error("RTCRoom", "setClientRole is not available for current client mode: QNClientMode.RTC");
                    return;
                }
                if (clientConfig.role == role) {
                    if (options != null) {
                        clientConfig.roleOptions = options;
                    }
                    if (callback != null) {
                        callback.onResult(role);
                    }
                    return;
                }
                // Without a connection there is nobody to ask, so the local value is trusted until
                // the next auth.
                if (connectionState == QNConnectionState.DISCONNECTED) {
                    clientConfig.role = role;
                    if (options != null) {
                        clientConfig.roleOptions = options;
                    }
                    if (callback != null) {
                        callback.onResult(role);
                    }
                } else {
                    // Options are updated before the report so it carries the values in force for
                    // the request.
                    if (options != null) {
                        clientConfig.roleOptions = options;
                    }
                    EventReporter.getInstance().reportClientRole(role, clientConfig.roleOptions);
                    requestClientRole(role, callback);
                }
            }
        };

        if (transport == null) {
            runnable.run();
        } else {
            transport.execute(runnable);
        }
    }

    // must call after signal auth success
    public PubTransport createPubTransport() {
        if (TextUtils.isEmpty(rtpCaps)) {
            Logger.error("RTCRoom", "createPubTransport error, server rtpCaps empty.");
            return null;
        }
        // Same checks and registration as createSubTransport, plus the bitrates learned at auth.
        PubTransport transport =
                new PubTransport(signalClient, subTransportFactory, rtpCaps, peerConnectionFactory);
        transport.setTransportPolicy(transportPolicySetting.getTransportPolicy());
        // Gets the -1 defaults if the server sent no bitrates or auth has not yet run.
        transport.setAudioConfig(maxVideoKbps, defaultAudioKbps, defaultVideoKbps);
        synchronized (transportLock) {
            transports.put(transport.getLocalId(), transport);
        }
        transport.enableStats2();
        return transport;
    }

    public StatisticsCollector getStatisticsCollector() {
        // The collector receives local, remote and QoS stats and network grades from
        // RoomTrackListener and handleQosMessages.
        return statistics;
    }

    public List<QNLocalTrack> getLocalTracks() {
        return new ArrayList<>(localTracks.values());
    }

    /**
     * Collects getPublishedTracks from every PubTransport in the snapshot; sub transports add
     * nothing.
     */
    public List<QNTrack> getRemoteTracks() {
        ArrayList tracks = new ArrayList<>();
        for (BasePeerConnection transport : listTransports()) {
            if (transport instanceof PubTransport) {
                tracks.addAll(((PubTransport) transport).getPublishedTracks());
            }
        }
        return new ArrayList<>(tracks);
    }

    public List<QNRemoteUser> getRemoteUsers() {
        return new ArrayList<>(listRemoteUsers());
    }

    /**
     * Direct lookup under the lock; returns null for an unknown id or after the user left.
     */
    public RemotePeer getRemoteUser(String userId) {
        synchronized (remoteUserLock) {
            return remoteUsers.get(userId);
        }
    }

    /**
     * 通过 id 找到对应的 track
     */
    public TrackConsumer findRemoteTrack(String trackId) {
        TrackConsumer track = null;
        for (RemotePeer peer : listRemoteUsers()) {
            track = peer.getTrack(trackId);
            if (track != null) {
                break;
            }
        }
        return track;
    }

    /**
     * Linear scan over a snapshot by user id, returning null when none matches.
     */
    public QNRemoteUser findRemoteUser(String userId) {
        for (RemotePeer peer : listRemoteUsers()) {
            if (peer.getUserID().equals(userId)) {
                return peer;
            }
        }
        return null;
    }

    /**
     * Null or empty id returns null without searching; otherwise a linear scan compares each
     * track's getTrackID.
     */
    public LocalTrack findTrackById(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        LocalTrack track = null;
        for (LocalTrack tempTrack : localTracks.values()) {
            if (id.equals(tempTrack.getTrackID())) {
                track = tempTrack;
                break;
            }
        }
        return track;
    }

    /**
     * One generated id names both the media track and the wrapper and is the localTracks key. A
     * source that yields no media track gives null and nothing is stored; otherwise the source
     * type picks the track class.
     */
    public LocalTrackImpl createLocalTrack(@NonNull MediaSource source, @NonNull RoomEngine room) {
        String trackId = String.valueOf(Utils.generateId());
        MediaStreamTrack mediaTrack = source.createMediaTrack(trackId);
        if (mediaTrack == null) {
            Logger.warn("RTCRoom", "can't create media track for " + source.getSourceType().name());
            return null;
        }

        LocalTrackImpl track = null;
        QNSourceType sourceType = source.getSourceType();
        switch (sourceType) {
            case MICROPHONE: {
                track = new MicrophoneAudioTrackImpl(trackId, mediaTrack, source, room);
                break;
            }
            case CUSTOM_AUDIO: {
                track = new CustomAudioTrackImpl(trackId, mediaTrack, source, room);
                break;
            }
            case SCREEN:
                track = new ScreenVideoTrackImpl(trackId, mediaTrack, source, room);
                break;
            case CAMERA: {
                track = new CameraVideoTrackImpl(trackId, mediaTrack, source, room);
                break;
            }
            case CUSTOM_VIDEO: {
                track = new CustomVideoTrackImpl(trackId, mediaTrack, source, room);
                break;
            }
            default:
                break;
        }

        // The track gets the current user id and is stored so connectRoom can update that id and
        // destroy2 can dispose it.
        track.setUserId(userId);
        localTracks.put(trackId, track);
        return track;
    }

    /**
     * Disposes every local track and empties the map, releases the offer creator, detaches from
     * the signal client, quits the looper so posted tasks stop running, and stops network
     * monitoring. Looper.quit drops messages still queued, so pending join or response work is
     * discarded.
     */
    public void destroy2() {
        Logger.info("RTCRoom", "destroy()");
        for (LocalTrack track : localTracks.values()) {
            track.dispose();
        }
        localTracks.clear();
        roomSignalingSender.release();
        signalClient.removeListener(this);
        handler.getLooper().quit();
        NetworkMonitor.getInstance().removeObserver(connectionTypeObserver);
        NetworkMonitor.getInstance().stopMonitoring();
        statistics.setNetworkQualityListener(null);
    }

    public void disposeLocalTrack(LocalTrack track) {
        // Null is ignored so callers can pass a track that was never created.
        if (track == null) {
            return;
        }
        track.dispose();
        localTracks.remove(track.getLocalId());
    }

    /**
     * Removing the transport from the map first means a later leaveRoom will not close it a second
     * time; null is ignored.
     */
    public void closeTransport(PubTransport transport) {
        if (transport == null) {
            return;
        }
        // The map is changed under transportLock, like the other accesses.
        synchronized (transportLock) {
            transports.remove(transport.getLocalId());
        }
        transport.close4();
    }

    /**
     * Runs once per session: notifies onLayerChanged with the reason, closes and forgets every
     * remote peer, closes and forgets every transport, disconnects the signal client, reports the
     * leave, and sets msgSn to 0 so the next auth does not send the old sequence. A second call
     * before the next join only logs.
     */
    public void leaveRoom(int reason) {
        Logger.info("RTCRoom", "leaveRoom code " + reason + " leaved " + leaved);
        if (leaved) {
            return;
        }
        if (listener != null) {
            listener.onLayerChanged(reason);
        }

        // 1. clear player
        synchronized (remoteUserLock) {
            // Peers are closed while remoteUserLock is held, so other threads see the map either
            // full or empty.
            for (RemotePeer peer : remoteUsers.values()) {
                peer.close3();
            }
            remoteUsers.clear();
        }

        // 2. destroy pub2sub
        synchronized (transportLock) {
            // Every pub and sub transport is closed here, so callers need not close transports one
            // by one before leaving.
            for (BasePeerConnection transport : transports.values()) {
                transport.close4();
            }
            transports.clear();
        }

        signalClient.disconnect();
        EventReporter.getInstance().reportLeave(reason);

        msgSn = 0L;

        // Set last, so a leave that throws partway can be tried again.
        leaved = true;
    }

    @Override
    public void onFailure(@NonNull SignalType type, @NonNull ResultInfo result, JSONObject body) {
        if (type == SignalType.CREATE_FORWARD_JOB) {
            handleCreateForwardJobResult(result, body);
        } else if (type == SignalType.CREATE_MERGE_JOB) {
            handleCreateMergeJobResult(result, body);
        }
    }

    /**
     * One instance serves every transport; it forwards events to the RoomListener, copying lists
     * so the listener gets its own, and keeps statistics and network grade up to date.
     */
    public class RoomTrackListener implements TransportListener {
        private RoomTrackListener() {}

        @Override
        public void onTrackMuted(String trackId) {
            if (listener != null) {
                listener.onTrackMuted(trackId);
            }
        }

        @Override
        public void onTracksUpdated(List<LocalTrack> tracks) {
            if (listener != null) {
                listener.onTracksUpdated(new ArrayList(tracks));
            }
        }

        @Override
        public void onTracksDropped(List<LocalTrack> tracks) {
            if (listener != null) {
                listener.onTracksDropped(new ArrayList(tracks));
            }
        }

        @Override
        public void onTracksRemoved(List<LocalTrack> tracks) {
            if (listener != null) {
                listener.onTracksRemoved(new ArrayList(tracks));
            }
        }

        /**
         * The subscribed tracks may belong to several users, so each peer's enableTracks picks its
         * own and only users with matches get onUserTracksAdded.
         */
        @Override
        public void onTracksSubscribed(List<TrackConsumer> tracks) {
            if (listener == null) {
                return;
            }
            for (RemotePeer tempUser : listRemoteUsers()) {
                List enableTracks = tempUser.enableTracks(tracks);
                if (enableTracks.isEmpty()) {
                    continue;
                }

                listener.onUserTracksAdded(tempUser.getUserID(), new ArrayList(enableTracks));
            }
        }

        /**
         * Runs even with no listener because peer track state must still change.
         */
        @Override
        public void onTracksUnsubscribed(List<TrackConsumer> tracks) {
            for (RemotePeer tempUser : listRemoteUsers()) {
                tempUser.disableTracks(tracks);
            }
        }

        /**
         * Turns local QoS into a network grade, reports a change (always on the first call since
         * networkGrade starts null), updates statistics, and sends {"networkGrade": value,
         * "tracks_qos": [stats]} to the room as a QoS message; parseQosMessage on the other side
         * reads the same keys. An empty list does nothing.
         */
        @Override
        public void onLocalQosStats(List<TrackStats> tracks) {
            if (tracks.size() > 0) {
                JSONObject item = new JSONObject();
                QNNetworkGrade grade = computeNetworkGrade(tracks);
                if (networkGrade == null || !networkGrade.equals(grade)) {
                    EventReporter.getInstance().reportNetworkChanged(connectionType, grade);
                }
                networkGrade = grade;

                statistics.updateNetworkGrade(networkGrade);
                JsonUtils.put(item, "networkGrade", networkGrade.getValue());
                JSONArray array = new JSONArray();
                for (TrackStats track : tracks) {
                    array.put(track.toJson());
                }
                JsonUtils.put(item, "tracks_qos", array);
                // A null target list and empty msgId make sendQosMessage omit both "target" and
                // "msgid".
                sendQosMessage(null, "", item);
            }
        }

        @Override
        public void onLocalStats(List<TrackStats> stats) {
            statistics.updateLocalStats(stats);
        }

        @Override
        public void onRemoteStats(List<TrackStats> stats) {
            statistics.updateRemoteStats(stats);
        }

        @Override
        public void onTracksAdded(List<LocalTrack> tracks) {
            if (listener != null) {
                listener.onTracksAdded(new ArrayList(tracks));
            }
        }

        /**
         * Only stats labelled with this user's id get a computed grade; stats for others are
         * marked INVALID before being passed on.
         */
        @Override
        public void onTrackStats(TrackStats stats) {
            if (listener != null) {
                if (stats.label.equals(userId)) {
                    stats.networkGrade = computeNetworkGrade(Collections.singletonList(stats));
                } else {
                    stats.networkGrade = QNNetworkGrade.INVALID;
                }

                listener.onEventReceived(stats);
            }
        }

        @Override
        public void onRemoteTrackReceived(String id, MediaStreamTrack track) {
            if (listener != null) {
                listener.onRemoteTrackReceived(id, track);
            }
        }

        @Override
        public void onTransportError(@NonNull ResultInfo result) {
            // Transport failures reach the same onError path as signalling failures.
            notifyError(result);
        }
    }

    @Override
    public void onResponse(@NonNull SignalType type, @NonNull ResultInfo result, @NonNull JSONObject data) {
        // The code is read before posting so the handler does not call back into result for it.
        int code = result.getCode();
        handler.post(() -> handleResponse(type, result, code, data));
    }

    /**
     * AUTH is always reported with the start time from sendAuth before the code picks success or
     * error handling; other types here only handle job results and publish stats.
     */
    private void handleResponse(SignalType type, ResultInfo result, int code, JSONObject data) {
        if (type == SignalType.AUTH) {
            EventReporter.getInstance().reportAuth(authStartTime, result, authToken);
            if (code == 0) {
                handleAuthSuccess(data);
            } else {
                handleAuthError(result);
            }
        } else if (type == SignalType.GET_TRACK_PUB_STAT) {
            handleTrackPubStat(result, data);
        } else if (type == SignalType.CREATE_FORWARD_JOB) {
            handleCreateForwardJobResult(result, data);
        } else if (type == SignalType.CREATE_MERGE_JOB) {
            handleCreateMergeJobResult(result, data);
        }
    }

    /**
     * Dispatches each registered notification type to its handler; the array-based handlers take
     * the "tracks" or "messages" array from the body.
     */
    private void handleNotify(SignalType type, JSONObject item) {
        switch (type) {
            case DISCONNECT:
                handleDisconnected(item);
                break;
            case ON_PLAYER_IN:
                handlePlayerIn2(item);
                break;
            case ON_PLAYER_OUT:
                handlePlayerOut(item);
                break;
            case ON_ADD_TRACKS:
                handleAddTracks(item.optJSONArray("tracks"));
                break;
            case ON_REMOVE_TRACKS:
                handleRemoveTracks(item.optJSONArray("tracks"));
                break;
            case MUTE_TRACKS:
                handleMuteTracks(item.optJSONArray("tracks"));
                break;
            case ON_MESSAGE:
                handleCustomMessages(item.optJSONArray("messages"));
                break;
            case ON_QOS_MESSAGE:
                handleQosMessages(item.optJSONArray("messages"));
                break;
            case ON_SUB_PROFILE_CHANGED:
                handleSubProfileChange2(item);
                break;
            case ON_PLAYER_RECONNECT_NOTIFY:
                handlePlayerReconnect(item);
                break;
            case ON_PLAYER_RECONNECT_IN_NOTIFY:
                handlePlayerReconnectIn(item);
                break;
            case FORWARD_JOB_CONNECTED:
                handleForwardJobConnected(item);
                break;
            case FORWARD_JOB_DISCONNECTED:
                handleForwardJobDisconnected(item);
                break;
            case MERGE_JOB_CONNECTED:
                handleMergeJobConnected(item);
                break;
            case MERGE_JOB_DISCONNECTED:
                handleMergeJobDisconnected(item);
                break;
            default:
                break;
        }
    }

    /**
     * Maps auth failures to outcomes. 21004 leaves the room and reports 21001 with the server
     * message; 10004 and 10012 leave and report 21003; 10052 leaves nothing, resets the signal
     * connection and runs connectRoom again after 1000 ms; any other code leaves with that code
     * and is reported as is. leaveRoom runs before onError, so the listener sees a room already
     * left.
     */
    private void handleAuthError(@NonNull ResultInfo result) {
        Logger.error("RTCRoom", "handleAuthError() " + result.toString());
        int errorCode = result.getCode();
        if (errorCode == 21004) {
            leaveRoom(errorCode);
            notifyError(new ResultInfo(21001, result.getMessage()));
        } else if (errorCode == 10052) {
            signalClient.resetConnection(false);
            handler.postDelayed(() -> connectRoom(), 1000L);
        } else if (errorCode == 10004 || errorCode == 10012) {
            leaveRoom(errorCode);
            notifyError(new ResultInfo(21003, result.getMessage()));
        } else {
            leaveRoom(result.getCode());
            notifyError(result);
        }
    }

    private void notifyError(@NonNull ResultInfo result) {
        // The RoomListener is used as the ErrorCallback; with no listener errors are dropped
        // silently.
        ErrorCallback errorCallback = this.listener;
        if (errorCallback != null) {
            errorCallback.onError(result);
        }
    }

    /**
     * Code 0 only logs and keeps the room as it is. Any other code leaves the room first; 10006
     * then goes to onKickedOut with "kickedid" and no onError, while every other code, including
     * 10005, reaches onError with the server's "error" text.
     */
    private void handleDisconnected(JSONObject item) {
        Logger.info("RTCRoom", "handleDisconnected()");
        int code = item.optInt("code");
        String error = item.optString("error");
        if (code == 0) {
            Logger.info("RTCRoom", "normally leave room");
        } else {
            leaveRoom(code);
            String kickedId = item.optString("kickedid");
            if (code == 10006) {
                Logger.info("RTCRoom", "kicked out by server");
                if (listener != null) {
                    listener.onKickedOut(kickedId);
                }
            } else {
                if (code == 10005) {
                    Logger.info("RTCRoom", "room closed by server");
                } else {
                    Logger.warn("RTCRoom", "unknown disconnect error code ");
                }
                ErrorCallback errorCallback = this.listener;
                if (errorCallback != null) {
                    errorCallback.onError(new ResultInfo(code, error));
                }
            }
        }
    }

    /**
     * Only failures are handled here; success is reported when FORWARD_JOB_CONNECTED arrives. The
     * start time is removed so it is not reused, and with none recorded begin equals end, giving a
     * zero duration. The failure goes to both onError and onTrackSubscribed for the stream id.
     */
    private void handleCreateForwardJobResult(ResultInfo result, JSONObject data) {
        if (result.getCode() != 0) {
            Logger.warn("RTCRoom", "CreateForwardJob fail: " + result.toString());
            String streamId = data.optString("id");
            Long begin = forwardJobStartTimes.remove(streamId);
            EventReporter.getInstance()
                    .reportForwardJob(begin == null ? System.currentTimeMillis() : begin, System.currentTimeMillis(),
                            streamId, result);

            notifyError(result);
            if (listener != null) {
                listener.onTrackSubscribed(streamId, result);
            }
        }
    }

    /**
     * Same as the forward job path but for merge jobs, using mergeJobStartTimes and the merge
     * report.
     */
    private void handleCreateMergeJobResult(ResultInfo result, JSONObject data) {
        if (result.getCode() != 0) {
            Logger.warn("RTCRoom", "CreateMergeJob fail: " + result.toString());
            String streamId = data.optString("id");
            Long begin = mergeJobStartTimes.remove(streamId);
            EventReporter.getInstance()
                    .reportMergeJob(begin == null ? System.currentTimeMillis() : begin, System.currentTimeMillis(),
                            streamId, result);

            notifyError(result);
            if (listener != null) {
                listener.onTrackSubscribed(streamId, result);
            }
        }
    }

    /**
     * Starts auth: createOffer on the room thread, then onOfferCreated, sendAuth, the AUTH
     * response in onResponse, and finally handleAuthSuccess or handleAuthError.
     */
    public void authenticate() {
        Logger.info("RTCRoom", "auth()");
        handler.post(roomSignalingSender::createOffer);
    }

    /**
     * Builds the AUTH body: a one-shot pendingToken wins over authToken and is cleared once used;
     * reconntoken and msgsn are added only when positive so a first join sends neither.
     */
    private void sendAuth(@NonNull String sdpOffer) {
        authStartTime = System.currentTimeMillis();
        JSONObject item = new JSONObject();

        if (!TextUtils.isEmpty(pendingToken)) {
            JsonUtils.put(item, "token", pendingToken);
            pendingToken = null;
        } else {
            JsonUtils.put(item, "token", authToken);
        }
        if (reconnectToken > 0) {
            JsonUtils.put(item, "reconntoken", reconnectToken);
        }
        JsonUtils.put(item, "playerdata", userData);

        JsonUtils.put(item, "agent", "Android-" + Utils.getDeviceModel() + "-" + Build.VERSION.SDK_INT);
        JsonUtils.put(item, "sdkversion", "4.0.1");

        JsonUtils.put(item, "capsdp", sdpOffer);
        if (msgSn > 0L) {
            JsonUtils.put(item, "msgsn", msgSn);
        }
        JsonUtils.put(item, "supportdomain", Boolean.TRUE);
        JsonUtils.put(item, "supporttcc", Boolean.TRUE);

        JSONArray array = new JSONArray();
        // A BROADCASTER asks for PUBLISH and SUBSCRIBE; any other role asks for SUBSCRIBE only.
        if (clientConfig.role == QNClientRole.BROADCASTER) {
            array.put(Privilege.PUBLISH);
        }
        array.put(Privilege.SUBSCRIBE);
        JsonUtils.put(item, "privileges", array);
        signalClient.sendRequest(SignalType.AUTH, item, this);
    }

    /**
     * Stores the reconnect token, caps and bitrates, then makes three reconciliations against the
     * server's state: remote users, this user's own publications, and remote track profiles, with
     * onStop fired between the second and third.
     */
    private void handleAuthSuccess(@NonNull JSONObject item) {
        Logger.info("RTCRoom", "auth success! ");
        reconnectToken = item.optInt("reconntoken", 0);

        rtpCaps = item.optString("rtpcaps");
        maxVideoKbps = item.optLong("maxvideokbps", -1L);
        defaultAudioKbps = item.optLong("defaultaudiokbps", -1L);
        defaultVideoKbps = item.optLong("defaultvideokbps", -1L);

        if (item.has("players")) {
            // The list the server gives becomes the truth: peers held locally but not in it are
            // removed with their tracks, since they left while this client was away.
            List<RemotePeer> players = parsePlayers(item.optJSONArray("players"), userId);
            List<RemotePeer> toExit = difference(listRemoteUsers(), players);
            if (!toExit.isEmpty()) {
                for (RemotePeer temp : toExit) {
                    removeRemoteUser(temp);
                }
                Logger.info("RTCRoom", "remote players out while offline: " + toExit.toString());
            }

            synchronized (remoteUserLock) {
                for (RemotePeer tempUser : players) {
                    String pid = tempUser.getUserID();
                    // A known peer keeps its object and tracks and only has its data refreshed;
                    // onStatusUpdate fires for every listed peer, new or known.
                    if (remoteUsers.containsKey(pid)) {
                        remoteUsers.get(pid).setUserData(tempUser.getUserData());
                    } else {
                        remoteUsers.put(pid, tempUser);
                    }
                    if (listener != null) {
                        listener.onStatusUpdate(tempUser);
                    }
                }

                remoteUsersEmpty = remoteUsers.isEmpty();
            }
        }

        JSONArray tracks = item.optJSONArray("tracks");
        if (tracks != null && tracks.length() != 0) {
            // Only entries whose playerid is this user are kept, giving the server's view of this
            // client's own tracks.
            List<TrackInfo> trackInfos = parseLocalTrackInfos(userId, tracks);
            if (!trackInfos.isEmpty()) {
                ArrayList<LocalTrack> publication = new ArrayList<>();
                for (BasePeerConnection transport : listTransports()) {
                    if (transport instanceof PubTransport) {
                        publication.addAll(((PubTransport) transport).getPublishedTracks());
                    }
                }
                if (!publication.isEmpty()) {
                    ArrayList<LocalTrack> mismatched = new ArrayList<>();
                    for (LocalTrack track : publication) {
                        boolean server = TrackInfo.find(trackInfos, track).isMuted();
                        // The local mute state wins: if track A is muted locally but the server
                        // lists it unmuted, a MUTE_TRACKS message with trackid A and muted true is
                        // sent.
                        if (server != track.isMutedLocally()) {
                            mismatched.add(track);
                        }
                    }
                    if (!mismatched.isEmpty()) {
                        Logger.warn("RTCRoom", "mute-tracks that local track state don't match. " + mismatched.toString());
                        JSONObject request = new JSONObject();
                        JSONArray trackArray = new JSONArray();
                        for (LocalTrack localTrack : mismatched) {
                            JSONObject trackItem = new JSONObject();
                            JsonUtils.put(trackItem, "trackid", localTrack.getTrackID());
                            JsonUtils.put(trackItem, "muted", localTrack.isMutedLocally());
                            trackArray.put(trackItem);
                        }
                        JsonUtils.put(request, "tracks", trackArray);
                        signalClient.sendMessage(SignalType.MUTE_TRACKS, request);
                    }
                }

                // Server entries that equal no published track are unpublished with UNPUB_TRACKS
                // and reported with zero timestamps and a success result.
                List<TrackInfo> extra = difference(trackInfos, new ArrayList(publication));
                ArrayList<ReportItem> reports = new ArrayList<>();
                if (!extra.isEmpty()) {
                    Logger.warn("RTCRoom", "unpub-tracks that local pub transport don't contains. " + extra.toString());
                    JSONObject request = new JSONObject();
                    JSONArray trackArray = new JSONArray();
                    for (final TrackInfo info : extra) {
                        JSONObject trackItem = new JSONObject();
                        JsonUtils.put(trackItem, "trackid", info.getTrackID());
                        trackArray.put(trackItem);
                        reports.add(new ReportItem() {
                            @Override
                            public JSONObject toJson() {
                                JSONObject report = new JSONObject();
                                JsonUtils.put(report, "track_id", info.getTrackID());
                                JsonUtils.put(report, "kind", info.getKind().name().toLowerCase(Locale.ENGLISH));
                                return report;
                            }
                        });
                    }
                    JsonUtils.put(request, "tracks", trackArray);
                    signalClient.sendMessage(SignalType.UNPUB_TRACKS, request);
                    EventReporter.getInstance()
                            .reportUnpublish(0L, 0L,
                                    reports, new ResultInfo(0, ""), "auth diff with server");
                }
            }
        }

        if (listener != null) {
            listener.onStop();
        }

        // update trackProfiles
        if (tracks != null && tracks.length() != 0) {
            List<TrackConsumer> profiles = parseTrackProfiles(tracks);
            for (RemotePeer tempUser : listRemoteUsers()) {
                // Tracks a peer holds that the server no longer lists are unpublished first; the
                // full list is then offered so the peer can add or update its own.
                List<TrackConsumer> toNegative = difference(new ArrayList(tempUser.getTracks()), profiles);
                if (!toNegative.isEmpty()) {
                    removeUserTracks(tempUser, toNegative);
                    Logger.info("RTCRoom", "tracks unPub while offline: " + toNegative.toString());
                }

                addUserTracks(tempUser, profiles);
            }
        }
    }

    /**
     * Null input gives null; missing fields become empty strings through optString.
     */
    private static RemotePeer handlePlayerInfo(JSONObject pro) {
        if (pro == null) {
            Logger.warn("RTCRoom", "skip, empty player info");
            return null;
        }

        String pid = pro.optString("playerid");
        String data = pro.optString("playerdata");
        String relayRoom = pro.optString("relayRoom");
        RemotePeer player = new RemotePeer(pid, data, relayRoom);
        return player;
    }

    /**
     * Clears per-session state, stores the token and user data, reports the join, and posts
     * joinOrDelay so connecting happens on the room thread.
     */
    public void joinRoom2(String token, String extra) {
        Logger.info("RTCRoom", "joinRoom()");
        reset();

        roomToken = token;
        userData = extra;

        EventReporter.getInstance().reportJoin(roomToken, userData, clientConfig);
        handler.post(() -> joinOrDelay());
    }

    /**
     * Unknown or missing ids are ignored; a known user is removed from the map here and then torn
     * down by removeRemoteUser.
     */
    private void handlePlayerOut(JSONObject data) {
        Logger.info("RTCRoom", "handlePlayerOut()");
        if (data == null) {
            return;
        }
        String userId = data.optString("playerid");
        if (TextUtils.isEmpty(userId)) {
            Logger.warn("RTCRoom", "skip, can't find user id, please check!!!");
            return;
        }
        RemotePeer user;
        synchronized (remoteUserLock) {
            user = remoteUsers.remove(userId);
        }
        if (user == null) {
            return;
        }

        removeRemoteUser(user);
    }

    /**
     * Events about this user are ignored. A known peer keeps its object and only updates its data,
     * so relayRoom is used only when a new peer is created; onStatusUpdate fires either way.
     */
    private void handlePlayerIn2(JSONObject data) {
        Logger.info("RTCRoom", "handlePlayerIn()");
        if (data == null) {
            return;
        }

        String playerId = data.optString("playerid");
        String playerData = data.optString("playerdata");
        String relayRoom = data.optString("relayRoom");
        if (TextUtils.isEmpty(playerId)) {
            Logger.warn("RTCRoom", "skip, can't find user id, please check!!!");
            return;
        }
        if (playerId.equals(userId)) {
            // ignore self
            return;
        }

        RemotePeer tempUser;
        synchronized (remoteUserLock) {
            if (remoteUsers.containsKey(playerId)) {
                tempUser = remoteUsers.get(playerId);
                tempUser.setUserData(playerData);
            } else {
                tempUser = new RemotePeer(playerId, playerData, relayRoom);
            }
            remoteUsers.put(playerId, tempUser);
        }

        if (listener != null) {
            listener.onStatusUpdate(tempUser);
        }
    }

    /**
     * Only users already in the map reach onReconnecting; unknown ids are logged and skipped.
     */
    private void handlePlayerReconnect(JSONObject data) {
        Logger.info("RTCRoom", "handlePlayerReconnect");
        if (data == null) {
            return;
        }
        String userid = data.optString("playerid");
        if (TextUtils.isEmpty(userid)) {
            Logger.warn("RTCRoom", "skip, can't find userd id, please check!!!");
            return;
        }
        RemotePeer tempUser = null;
        synchronized (remoteUserLock) {
            tempUser = remoteUsers.get(userid);
        }
        if (tempUser == null) {
            Logger.warn("RTCRoom", "skip, user " + userid + " does not in remote user list!");
            return;
        }
        if (listener != null) {
            listener.onReconnecting(tempUser);
        }
    }

    /**
     * Same lookup as handlePlayerReconnect, but a found user is passed to onError2.
     */
    private void handlePlayerReconnectIn(JSONObject data) {
        Logger.info("RTCRoom", "handlePlayerReconnectIn");
        if (data == null) {
            return;
        }

        String userid = data.optString("playerid");
        if (TextUtils.isEmpty(userid)) {
            Logger.warn("RTCRoom", "skip, can't find user id, please check!!!");
            return;
        }
        RemotePeer tempUser = null;
        synchronized (remoteUserLock) {
            tempUser = remoteUsers.get(userid);
        }

        if (tempUser == null) {
            Logger.warn("RTCRoom", "skip, user " + userid + " does not in remote user list!");
            return;
        }

        if (listener != null) {
            listener.onError2(tempUser);
        }
    }

    /**
     * Reports the forward job with the duration since createForwardJob, zero if no start time was
     * kept, then notifies onUserJoined with the stream id.
     */
    private void handleForwardJobConnected(JSONObject body) {
        Logger.info("RTCRoom", "handleForwardJobConnected");
        if (body == null) {
            return;
        }

        String streamId = body.optString("id");
        Long begin = forwardJobStartTimes.remove(streamId);
        EventReporter.getInstance()
                .reportForwardJob(begin == null ? System.currentTimeMillis() : begin, System.currentTimeMillis(),
                        streamId, new ResultInfo(0, ""));
        if (listener != null) {
            listener.onUserJoined(streamId);
        }
    }

    /**
     * No report is made here; the listener just gets onUserStateChanged with the stream id.
     */
    private void handleForwardJobDisconnected(JSONObject body) {
        Logger.info("RTCRoom", "handleForwardJobDisconnected");
        if (body == null) {
            return;
        }

        String streamId = body.optString("id");
        if (listener != null) {
            listener.onUserStateChanged(streamId);
        }
    }

    /**
     * Merge job counterpart of handleForwardJobConnected, using mergeJobStartTimes and
     * onForwardJobsChanged.
     */
    private void handleMergeJobConnected(JSONObject body) {
        Logger.info("RTCRoom", "handleMergeJobConnected");
        if (body == null) {
            return;
        }

        String streamId = body.optString("id");
        Long begin = mergeJobStartTimes.remove(streamId);
        EventReporter.getInstance()
                .reportMergeJob(begin == null ? System.currentTimeMillis() : begin, System.currentTimeMillis(),
                        streamId, new ResultInfo(0, ""));
        if (listener != null) {
            listener.onForwardJobsChanged(streamId);
        }
    }

    /**
     * The listener gets onUserLeft with the stream id; nothing is reported.
     */
    private void handleMergeJobDisconnected(JSONObject body) {
        Logger.info("RTCRoom", "handleForwardJobDisconnected");
        if (body == null) {
            return;
        }

        String streamId = body.optString("id");
        if (listener != null) {
            listener.onUserLeft(streamId);
        }
    }

    /**
     * Tracks are unpublished first, which unsubscribes them from sub transports and notifies the
     * listener, before the peer is destroyed, dropped from the map and passed to onRemoteUserLeft.
     */
    private void removeRemoteUser(RemotePeer peer) {
        List<TrackConsumer> tracks = peer.getTracks();
        if (!tracks.isEmpty()) {
            removeUserTracks(peer, tracks);
        }
        peer.destroy();
        synchronized (remoteUserLock) {
            remoteUsers.remove(peer.getUserID());
        }
        if (listener != null) {
            listener.onRemoteUserLeft(peer);
        }
    }

    /**
     * The parsed list is offered to every peer, and each takes only the tracks that belong to it.
     */
    private void handleAddTracks(JSONArray tracks) {
        Logger.info("RTCRoom", "handleAddTracks()");
        List<TrackConsumer> profiles = parseTrackProfiles(tracks);
        if (profiles.isEmpty()) {
            return;
        }

        for (RemotePeer tempUser : listRemoteUsers()) {
            addUserTracks(tempUser, profiles);
        }
    }

    /**
     * addConsumers fills toUpdate and toRemove; the removed tracks are dispatched as unpublished
     * before the updated ones are announced through onTracksPublished.
     */
    private void addUserTracks(RemotePeer peer, List<TrackConsumer> trackProfiles) {
        ArrayList toUpdate = new ArrayList<>();
        ArrayList<TrackConsumer> toRemove = new ArrayList<>();

        peer.addConsumers(trackProfiles, toUpdate, toRemove);
        if (!toRemove.isEmpty()) {
            dispatchTracksUnpublished(peer.getUserID(), toRemove);
        }

        if (!toUpdate.isEmpty() && listener != null) {
            listener.onTracksPublished(peer.getUserID(), new ArrayList(toUpdate));
        }
    }

    /**
     * An empty list returns at once, which matters because removeUserTracks calls this whatever
     * the size; otherwise every sub transport unsubscribes the tracks before the listener hears of
     * it.
     */
    private void dispatchTracksUnpublished(String userId, List<TrackConsumer> tracks) {
        if (tracks.isEmpty()) {
            return;
        }
        for (BasePeerConnection transport : listTransports()) {
            if (transport instanceof SubTransport) {
                ((SubTransport) transport).unsubscribeTracks(tracks);
            }
        }
        if (listener != null) {
            listener.onTracksUnpublished(userId, new ArrayList(tracks));
        }
    }

    /**
     * Each peer removes the tracks it owns from the list; tracks owned by no peer are simply not
     * reported.
     */
    private void handleRemoveTracks(JSONArray tracks) {
        Logger.info("RTCRoom", "handleRemoveTrack()");
        List<TrackConsumer> profiles = parseTrackProfiles(tracks);
        if (profiles.isEmpty()) {
            return;
        }

        for (RemotePeer tempUser : listRemoteUsers()) {
            removeUserTracks(tempUser, profiles);
        }
    }

    private void removeUserTracks(RemotePeer temp, List<TrackConsumer> profiles) {
        List<TrackConsumer> toRemove = temp.removeTracks(profiles);
        dispatchTracksUnpublished(temp.getUserID(), toRemove);
    }

    /**
     * Each peer applies the states it owns, and those returning tracks have them passed to
     * onTracksUnmuted.
     */
    private void handleMuteTracks(JSONArray tracks) {
        Logger.info("RTCRoom", "handleMuteTrack()");
        List<TrackConsumer> profiles = parseTrackProfiles(tracks);
        if (profiles.isEmpty()) {
            return;
        }

        List toUnmute = null;
        for (RemotePeer tempUser : listRemoteUsers()) {
            toUnmute = tempUser.updateTrackStates(profiles);
            if (toUnmute.isEmpty()) {
                continue;
            }

            if (listener != null) {
                listener.onTracksUnmuted(tempUser.getUserID(), new ArrayList(toUnmute));
            }
        }
    }

    @NonNull
    private static List<TrackConsumer> parseTrackProfiles(JSONArray tracks) {
        ArrayList<TrackConsumer> profiles = new ArrayList<>();
        if (tracks == null) {
            return profiles;
        }
        for (int i = 0; i < tracks.length(); i++) {
            JSONObject trackItem = tracks.optJSONObject(i);
            if (trackItem == null) {
                Logger.warn("RTCRoom", "skip, empty track info");
            } else {
                String trackId = trackItem.optString("trackid");
                if (TextUtils.isEmpty(trackId)) {
                    Logger.warn("RTCRoom", "skip, can't find trackid from track info");
                } else {
                    String kind = trackItem.optString("kind");
                    QNTrackKind audioKind = QNTrackKind.AUDIO;
                    RemoteTrackImpl track;
                    if (audioKind.name().equalsIgnoreCase(kind)) {
                        track = new RemoteAudioTrackImpl(RtcContext.get());
                        track.setKind(audioKind);
                    } else {
                        track = new RemoteVideoTrackImpl(RtcContext.get());
                        track.setKind(QNTrackKind.VIDEO);
                    }
                    track.setTrackId(trackId);
                    track.setUserId(trackItem.optString("playerid"));
                    track.setTag(trackItem.optString("tag"));
                    track.setMaster(trackItem.optBoolean("master"));
                    if (trackItem.has("muted")) {
                        track.setMuted(trackItem.optBoolean("muted"));
                    }
                    if (trackItem.has("versionid")) {
                        track.setVersionId(trackItem.optString("versionid"));
                    }
                    if (trackItem.has("profiles")) {
                        JSONArray profileArray = trackItem.optJSONArray("profiles");
                        track.setProfiles(new ArrayList(TrackConsumer.parseProfiles(profileArray)));
                    }
                    profiles.add(track);
                }
            }
        }
        return profiles;
    }

    /**
     * Null gives null. msgSn only grows, so a message with no msgsn (read as 0) or an older one
     * leaves it as it is.
     */
    private QNCustomMessage parseCustomMessage(JSONObject data) {
        if (data == null) {
            Logger.warn("RTCRoom", "skip, empty custom message info");
            return null;
        }
        String msgId = data.optString("msgid");
        String from = data.optString("playerid");
        String content = data.optString("text");
        long stamp = data.optLong("msgts");
        long sn = data.optLong("msgsn");
        // remember the newest message sequence so a reconnect can resume from it
        if (msgSn < sn) {
            msgSn = sn;
        }
        QNCustomMessage message = new QNCustomMessage(msgId, from, content, stamp);
        return message;
    }

    /**
     * Messages that are not JSON objects are skipped.
     */
    private List<QNCustomMessage> parseCustomMessages(JSONArray messages) {
        List<QNCustomMessage> parsed = new LinkedList<>();
        if (messages == null) {
            return parsed;
        }

        JSONObject data = null;
        QNCustomMessage msg = null;
        for (int i = 0; i < messages.length(); i++) {
            data = messages.optJSONObject(i);
            msg = parseCustomMessage(data);
            if (msg != null) {
                parsed.add(msg);
            }
        }
        return parsed;
    }

    /**
     * An empty or missing array makes no callback.
     */
    private void handleCustomMessages(JSONArray messages) {
        Logger.info("RTCRoom", "handleCustomMessage()");
        List<QNCustomMessage> cm = parseCustomMessages(messages);
        if (cm.isEmpty()) {
            return;
        }
        if (listener != null) {
            listener.onCustomMessages(cm);
        }
    }

    /**
     * The "qos" field is itself a JSON string, the form sendQosMessage writes. Each entry becomes
     * stats labelled with the sender's id and sharing the message's grade. Kind "video" gives
     * video and anything else audio, and lostRate goes to that kind's field. An empty or bad
     * string throws JSONException, which is logged and yields an empty list.
     */
    private List<TrackStats> parseQosMessage(JSONObject event) {
        if (event == null) {
            Logger.warn("RTCRoom", "skip, empty qos message info");
            return null;
        }

        List<TrackStats> tmp = new ArrayList<>();
        String playerId = event.optString("playerid");
        String tracks = event.optString("qos");
        try {
            if (tracks == null) {
                return tmp;
            }

            JSONObject data;

            data = new JSONObject(tracks);
            int networkGrade = data.optInt("networkGrade");
            JSONArray array = data.optJSONArray("tracks_qos");
            for (int i = 0; array != null && i < array.length(); i++) {
                TrackStats stats = new TrackStats();
                stats.label = playerId;
                stats.networkGrade = QNNetworkGrade.valueOf(networkGrade);
                JSONObject trackItem = array.optJSONObject(i);
                stats.trackId = trackItem.optString("track");
                stats.rtt = trackItem.optInt("rtt");
                String kind = trackItem.optString("kind");
                QNTrackKind trackKind = kind.equalsIgnoreCase(QNTrackKind.VIDEO.name()) ? QNTrackKind.VIDEO :
                        QNTrackKind.AUDIO;
                stats.kind = trackKind;
                if (trackKind.equals(QNTrackKind.VIDEO)) {
                    stats.videoLostRate = trackItem.optInt("lostRate");
                } else {
                    stats.audioLostRate = trackItem.optInt("lostRate");
                }

                tmp.add(stats);
            }
        } catch (JSONException e) {
            Logger.warn("RTCRoom", "parse qos error " + e.toString());
        }

        return tmp;
    }

    /**
     * Stats from all messages are merged into one list; the sender of each message is found
     * through the label of its first stats and stamped with the current time. Statistics are
     * updated only when a listener is set, just before onQosStatsReceived.
     */
    private void handleQosMessages(JSONArray messages) {
        if (messages == null) {
            return;
        }

        List<TrackStats> total = new LinkedList<>();
        JSONObject data = null;
        List<TrackStats> user = null;
        RemotePeer player;
        for (int i = 0; i < messages.length(); i++) {
            data = messages.optJSONObject(i);
            user = parseQosMessage(data);
            if (user == null || user.size() == 0) {
                continue;
            }
            player = getRemoteUser(user.get(0).label);
            if (player != null) {
                player.setSequence(System.currentTimeMillis());
            }
            total.addAll(user);
        }

        if (listener != null) {
            statistics.updateQosStats(total);
            listener.onQosStatsReceived(total);
        }
    }

    /**
     * A failed result or a body without "tracks" ends quietly; the listener is called only if at
     * least one stats entry came out.
     */
    private void handleTrackPubStat(ResultInfo result, JSONObject body) {
        if (result != null && result.getCode() != 0) {
            return;
        }
        JSONArray tracks = body != null ? body.optJSONArray("tracks") : null;
        if (tracks == null) {
            return;
        }
        List<TrackStats> qoss = parseTrackPubStats(tracks);
        if (qoss.size() > 0 && listener != null) {
            listener.onQosStatsReceived(qoss);
        }
    }

    /**
     * Entries match remote tracks by trackid; unknown ids and entries that are not objects are
     * skipped, and "fractionLost" goes to the audio or video field by the track's kind.
     */
    private List<TrackStats> parseTrackPubStats(JSONArray tracks) {
        List<TrackStats> qoss = new ArrayList<>();
        for (int i = 0; i < tracks.length(); i++) {
            JSONObject body = tracks.optJSONObject(i);
            String id = body != null ? body.optString("trackid") : null;
            if (id == null || id.isEmpty()) {
                continue;
            }
            TrackInfo info = findRemoteTrack(id);
            if (info != null) {
                TrackStats pub = new TrackStats();
                pub.label = info.getUserID();
                pub.trackId = info.getTrackID();
                if (info.isAudio()) {
                    pub.audioLostRate = body.optInt("fractionLost");
                    pub.kind = QNTrackKind.AUDIO;
                } else {
                    pub.videoLostRate = body.optInt("fractionLost");
                    pub.kind = QNTrackKind.VIDEO;
                }
                qoss.add(pub);
            }
        }
        return qoss;
    }

    /**
     * A null target list leaves out "target" and an empty msgId leaves out "msgid"; sent with
     * sendMessage, so no response reaches this class.
     */
    public void sendCustomMessage(List<String> who, String type, String msgId, String msg) {
        JSONObject obj = new JSONObject();
        if (!TextUtils.isEmpty(msgId)) {
            JsonUtils.put(obj, "msgid", msgId);
        }
        if (who != null) {
            JSONArray array = new JSONArray();
            for (String temp : who) {
                array.put(temp);
            }
            JsonUtils.put(obj, "target", array);
        }
        JsonUtils.put(obj, "type", type);
        JsonUtils.put(obj, "text", msg);
        signalClient.sendMessage(SignalType.SEND_MESSAGE, obj);
    }

    /**
     * Unlike sendCustomMessage this uses sendRequest with this class as callback; handleResponse
     * has no branch for the QoS type, so a success does nothing further.
     */
    public void sendQosMessage(List<String> who, String msgId, JSONObject info) {
        JSONObject obj = new JSONObject();
        if (!TextUtils.isEmpty(msgId)) {
            JsonUtils.put(obj, "msgid", msgId);
        }
        if (who != null) {
            JSONArray array = new JSONArray();
            for (String temp : who) {
                array.put(temp);
            }
            JsonUtils.put(obj, "target", array);
        }
        JsonUtils.put(obj, "qos", info.toString());
        signalClient.sendRequest(SignalType.SEND_QOS_MESSAGE, obj, this);
    }

    /**
     * The start time is keyed by stream id; the result handlers look it up by the "id" field, and
     * a second job for the same stream id replaces the earlier time.
     */
    public void createForwardJob(QNDirectLiveStreamingConfig config) {
        signalClient.sendRequest(SignalType.CREATE_FORWARD_JOB, config.toJsonObject(), this);
        forwardJobStartTimes.put(config.getStreamID(), System.currentTimeMillis());
    }

    public void createMergeJob(QNTranscodingLiveStreamingConfig config) {
        signalClient.sendRequest(SignalType.CREATE_MERGE_JOB, config.toJsonObject(), this);
        mergeJobStartTimes.put(config.getStreamID(), System.currentTimeMillis());
    }

    /**
     * Relay calls pass on the current client config and connection state; start and stop also get
     * the room handler.
     */
    public void queryMediaRelay(QNConnectionState state, QNMediaRelayResultCallback callback) {
        mediaRelayController.queryMediaRelay(clientConfig, state, callback);
    }

    public void startMediaRelay(QNMediaRelayConfiguration configuration, QNConnectionState state, QNMediaRelayResultCallback callback) {
        mediaRelayController.startMediaRelay(configuration, clientConfig, state, handler, callback);
    }

    public void stopMediaRelay(QNMediaRelayConfiguration configuration, QNConnectionState state, QNMediaRelayResultCallback callback) {
        mediaRelayController.stopMediaRelay(configuration, clientConfig, state, handler, callback);
    }

    private void requestClientRole(QNClientRole role, QNClientRoleResultCallback callback) {
        // SET always includes SUBSCRIBE, and PUBLISH for any role other than AUDIENCE.
        PrivilegeRequest request = new PrivilegeRequest(PrivilegeOperation.SET);
        request.addPrivilege(Privilege.SUBSCRIBE);
        if (role != QNClientRole.AUDIENCE) {
            request.addPrivilege(Privilege.PUBLISH);
        }

        signalClient.sendRequest(PrivilegeRequest.SIGNAL_TYPE, request.toJson(), new ResponseCallback() {
            @Override
            public void onResponse(@NonNull SignalType type, @NonNull ResultInfo result, JSONObject body) {
                // The new role comes from what the server granted, not from what was asked: asking
                // for BROADCASTER with no PUBLISH in the response stores and returns AUDIENCE.
                QNClientRole role;
                // The privileges array from the response may come in any order.
                if (Arrays.asList(new PrivilegeResponse(body).getPrivileges()).contains(Privilege.PUBLISH)) {
                    role = QNClientRole.BROADCASTER;
                } else {
                    role = QNClientRole.AUDIENCE;
                }
                clientConfig.role = role;
                if (callback != null) {
                    callback.onResult(role);
                }
            }

            @Override
            public void onFailure(@NonNull SignalType type, @NonNull ResultInfo result, JSONObject body) {
                // On failure clientConfig.role keeps its old value.
                if (callback != null) {
                    callback.onError(result.getCode(), result.getMessage());
                }
            }
        });
    }

    @NonNull
    private static List<TrackInfo> parseLocalTrackInfos(String userId, JSONArray tracks) {
        ArrayList<TrackInfo> infos = new ArrayList<>();
        if (tracks == null) {
            return infos;
        }
        for (int i = 0; i < tracks.length(); i++) {
            JSONObject trackItem = tracks.optJSONObject(i);
            if (trackItem == null) {
                Logger.warn("RTCRoom", "skip, empty track info");
            } else {
                String trackId = trackItem.optString("trackid");
                if (TextUtils.isEmpty(trackId)) {
                    Logger.warn("RTCRoom", "skip, can't find trackid from track info");
                } else {
                    String playerId = trackItem.optString("playerid");
                    if (!TextUtils.isEmpty(playerId) && playerId.equals(userId)) {
                        TrackInfo info = new TrackInfo();
                        info.setTrackId(trackId);
                        info.setUserId(playerId);
                        info.setTag(trackItem.optString("tag"));
                        info.setMaster(trackItem.optBoolean("master"));
                        String kind = trackItem.optString("kind");
                        QNTrackKind audioKind = QNTrackKind.AUDIO;
                        if (audioKind.name().equalsIgnoreCase(kind)) {
                            info.setKind(audioKind);
                        } else {
                            QNTrackKind videoKind = QNTrackKind.VIDEO;
                            if (videoKind.name().equalsIgnoreCase(kind)) {
                                info.setKind(videoKind);
                            }
                        }
                        if (trackItem.has("muted")) {
                            info.setMuted(trackItem.optBoolean("muted"));
                        }
                        infos.add(info);
                    }
                }
            }
        }
        return infos;
    }

    /**
     * Null entries and this user's own entry are dropped, so the local user never becomes a remote
     * peer.
     */
    private static List<RemotePeer> parsePlayers(JSONArray players, String selfId) {
        ArrayList<RemotePeer> peers = new ArrayList<>();
        if (players == null) {
            return peers;
        }
        for (int i = 0; i < players.length(); i++) {
            RemotePeer peer = handlePlayerInfo(players.optJSONObject(i));
            if (peer != null && !peer.getUserID().equals(selfId)) {
                peers.add(peer);
            }
        }
        return peers;
    }

    // elements of source that are not contained in exclude
    private static <E> List<E> difference(@NonNull List<E> source, @NonNull List<E> exclude) {
        // Keeps order and duplicates of source and tests each element with List.contains, so
        // matching relies on equals: [a, b, c] minus [b] gives [a, c].
        ArrayList<E> result = new ArrayList<>();
        for (E element : source) {
            if (exclude.contains(element)) {
                continue;
            }
            result.add(element);
        }
        return result;
    }

    // grade from the worst rtt and loss rate; 2G/3G connections always count as poor
    private QNNetworkGrade computeNetworkGrade(List<TrackStats> stats) {
        // With no stats, or when the device reports no connection, the grade is INVALID before any
        // stats are read.
        if (stats == null || stats.size() == 0 || (connectionType != null && connectionType.equals(NetworkMonitorAutoDetect.ConnectionType.CONNECTION_NONE))) {
            return QNNetworkGrade.INVALID;
        }

        int poorCount = 0;
        int rtt = 0;
        int lostRate = 0;
        for (TrackStats stat : stats) {
            // Only positive values count, so a track reporting 0 cannot lower the worst rtt or
            // loss.
            if (stat.rtt > 0 && stat.rtt > rtt) {
                rtt = stat.rtt;
            }

            if (stat.kind.equals(QNTrackKind.AUDIO)) {
                if (stat.audioLostRate > 0 && stat.audioLostRate > lostRate) {
                    lostRate = stat.audioLostRate;
                }
            }
            if (stat.kind.equals(QNTrackKind.VIDEO)) {
                if (stat.videoLostRate > 0 && stat.videoLostRate > lostRate) {
                    lostRate = stat.videoLostRate;
                }
            }
        }

        // A 3G or 2G connection forces POOR whatever the stats show.
        if (connectionType != null &&
                (connectionType.equals(NetworkMonitorAutoDetect.ConnectionType.CONNECTION_3G)
                || connectionType.equals(NetworkMonitorAutoDetect.ConnectionType.CONNECTION_2G))) {
            poorCount++;
        }

        QNNetworkGrade grade;
        // Bands are checked worst first and either measure can pull the grade down: rtt 90 with
        // loss 3 fails the POOR test, passes rtt above 80, and gives FAIR; rtt 30 with loss 1
        // gives EXCELLENT.
        if (rtt > 100 || lostRate > 9) {
            grade = QNNetworkGrade.POOR;
        } else if (rtt > 80 || lostRate > 5) {
            grade = QNNetworkGrade.FAIR;
        } else if (rtt > 40 || lostRate > 1) {
            grade = QNNetworkGrade.GOOD;
        } else {
            grade = QNNetworkGrade.EXCELLENT;
        }

        if (poorCount > 0) {
            return QNNetworkGrade.POOR;
        } else {
            return grade;
        }
    }

    /**
     * Reports a change, always on the first callback since the field starts null, with the last
     * known grade, then stores the type for computeNetworkGrade.
     */
    public class ConnectionTypeObserver implements NetworkMonitor.NetworkObserver {
        private ConnectionTypeObserver() {}

        @Override
        public void onConnectionTypeChanged(NetworkMonitorAutoDetect.ConnectionType connectionType) {
            if (RtcRoom.this.connectionType == null || !RtcRoom.this.connectionType.equals(connectionType)) {
                EventReporter.getInstance().reportNetworkChanged(connectionType, networkGrade);
            }
            RtcRoom.this.connectionType = connectionType;
        }
    }
}
