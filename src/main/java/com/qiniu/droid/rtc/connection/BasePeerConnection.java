/*
 * Wraps one WebRTC PeerConnection together with its signalling client, a private handler thread
 * and a once-a-second stats poll, and leaves publishing, subscribing and track recovery to
 * subclasses. ICE state changes from WebRTC are mapped onto ConnectionState, and DISCONNECTED or
 * FAILED queue an ICE restart or a full reconnect on the handler thread. The SDP and signalling
 * helpers turn asynchronous callbacks into blocking calls that return a CallResult, so they belong
 * on the worker thread rather than on WebRTC callback threads. Stats reports pass through
 * processStats, which pairs WebRTC entries with local senders or remote consumers and forwards
 * them to the observer on timer-gated ticks.
 */
package com.qiniu.droid.rtc.connection;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.qiniu.droid.rtc.QNRTCSetting.TransportPolicy;
import com.qiniu.droid.rtc.core.SessionError;
import com.qiniu.droid.rtc.report.StatsCollector;
import com.qiniu.droid.rtc.signal.NotifyListener;
import com.qiniu.droid.rtc.signal.ResponseCallback;
import com.qiniu.droid.rtc.connection.SignalClient;
import com.qiniu.droid.rtc.signal.SignalType;
import com.qiniu.droid.rtc.stats.TrackStats;
import com.qiniu.droid.rtc.room.TrackConsumer;
import com.qiniu.droid.rtc.room.TrackInfo;
import com.qiniu.droid.rtc.track.TrackSender;
import com.qiniu.droid.rtc.util.IdGenerator;
import com.qiniu.droid.rtc.util.JsonUtils;
import com.qiniu.droid.rtc.util.Logger;

import androidx.annotation.WorkerThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RTCStats;
import org.webrtc.RTCStatsReport;
import org.webrtc.RtpTransceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

public abstract class BasePeerConnection implements NotifyListener, PeerConnection.Observer {

    /**
     * Coarse transport state derived from ICE states in onIceConnectionChange; DISCONNECTED and
     * FAILED trigger recovery in updateConnectionState.
     */
    public enum ConnectionState {
        NEW,
        CONNECTING,
        CONNECTED,
        FAILED,
        DISCONNECTED,
        CLOSED
    }

    /**
     * Counts elapsed polling time in whole seconds; processStats ticks it once per stats report,
     * and both due checks test that count against a period. For example, with intervalMs 3000 the
     * ticks at 3000, 6000 and 9000 are due, while 1000, 2000 and 4000 are not.
     */
    public class StatsTimer {

        public int intervalMs = 3000;
        public long elapsedMs;

        private StatsTimer() {
        }

        /**
         * Works only because tick always adds 1000 and setInterval keeps intervalMs a multiple of
         * 1000, so the modulo eventually reaches exactly zero.
         */
        public boolean isIntervalDue() {
            return elapsedMs % intervalMs == 0;
        }

        /**
         * Fixed three-second cadence for StatsCollector and onPublishTrackStats, independent of
         * the user-chosen intervalMs.
         */
        public boolean isReportDue() {
            return elapsedMs % 3000 == 0;
        }

        public void tick() {
            elapsedMs += 1000;
        }

        /**
         * Rounds down to a whole second so isIntervalDue can match; 2500 becomes 2000. startStats
         * only calls this with values between 1000 and 10000, so the result is never zero.
         */
        public void setInterval(int interval) {
            int newInterval = interval;
            if (interval % 1000 != 0) {
                newInterval = (int) Math.floor(interval / (double) 1000) * 1000;
                Logger.warn(tag, "The interval should be multiplied of 1000, so reset to " + newInterval);
            }
            intervalMs = newInterval;
        }
    }

    /**
     * Self-rescheduling poll on the handler thread, started from the constructor; once closed it
     * stops re-posting, and destroy also removes any pending run.
     */
    public class StatsTask implements Runnable {

        private StatsTask() {
        }

        @Override
        public void run() {
            if (isClosed()) {
                return;
            }

            pollStats();
            // Re-posting after pollStats yields roughly one poll per second, matching the 1000 ms
            // step that StatsTimer.tick assumes.
            handler.postDelayed(this, 1000);
        }
    }

    private final static String[] VIDEO_CODECS = new String[]{"H264", "VP8", "VP9"};
    public final Handler handler;
    public final PeerConnectionFactory factory;
    public final SignalClient signalClient;
    public final ConnectionObserver observer;
    public StatsListener listener;
    public PeerConnection peerConnection;
    public TransportPolicy transportPolicy = TransportPolicy.FORCE_UDP;
    private final String localId;
    private String remoteSdp;
    private String tag;
    private long minRate = -1;
    private long ptime = -1;
    private long maxRate = -1;
    private volatile boolean closed;
    private StatsTimer statsTimer;
    private StatsTask statsTask;
    private volatile boolean statsEnabled;
    private volatile ConnectionState connectionState;
    private volatile boolean recovering;
    private String sessionId;

    public BasePeerConnection(String tag,
                              SignalClient signalClient,
                              ConnectionObserver observer,
                              String remoteSdp,
                              PeerConnectionFactory factory) {
        this.tag = tag;
        // Unique per instance and combined with the tag to name the handler thread, which makes
        // thread names and log lines distinguishable.
        this.localId = String.valueOf(IdGenerator.nextId());
        this.signalClient = signalClient;
        this.observer = observer;
        this.remoteSdp = remoteSdp;
        this.factory = factory;
        sessionId = null;
        closed = false;
        statsEnabled = false;
        statsTimer = new StatsTimer();
        statsTask = new StatsTask();
        // Each connection owns its own looper thread; destroy quits it, so an instance cannot be
        // reused after close.
        HandlerThread handlerThread = new HandlerThread(this.tag + "-" + localId);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        connectionState = ConnectionState.NEW;
        recovering = false;

        // getTargets is abstract and runs here, before the subclass constructor body, so an
        // override must not depend on subclass fields.
        signalClient.addListener(getTargets(), this);

        handler.post(statsTask);
        Logger.info(this.tag, "construct() localId : " + getLocalId());
    }

    public static String getTag(BasePeerConnection client) {
        return client.tag;
    }

    /**
     * Replaces a hostname in the candidate's "ip" field with its numeric address, changing the
     * JSON in place. A failed lookup leaves the field unchanged, and a null object or one without
     * "ip" is ignored. The lookup blocks, so this should not run on the main thread.
     */
    private void resolveHost(JSONObject candidate) {
        if (candidate == null || !candidate.has("ip")) {
            return;
        }

        String host = candidate.optString("ip");
        try {
            InetAddress address = InetAddress.getByName(host);
            String ipString = address.getHostAddress();
            Logger.info(tag, "lookup host: " + host + ", hostAddress: " + ipString);
            JsonUtils.put(candidate, "ip", ipString);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks to receive both audio and video in the offer and lists DTLS-SRTP key agreement as an
     * optional constraint.
     */
    public static MediaConstraints createOfferConstraints() {
        MediaConstraints mediaConstraints = new MediaConstraints();
        mediaConstraints.mandatory
                .add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        mediaConstraints.mandatory
                .add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        mediaConstraints.optional
                .add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));
        return mediaConstraints;
    }

    public abstract void release();

    public abstract Set<SignalType> getTargets();

    public abstract void recoverTracks();

    public abstract void republish();

    public abstract void pollStats();

    public abstract SessionError getLastError();

    public abstract SessionError createError(String message);

    public abstract void onSignalResult(SignalType signal, SessionError err, JSONObject response);

    /**
     * With no tracks, the observer still gets an empty list straight away and the stats timer does
     * not advance. Otherwise processStats runs later, on the thread where WebRTC delivers the
     * stats callback.
     */
    public void reportStats(List<TrackInfo> tracks) {
        if (tracks == null || tracks.isEmpty()) {
            if (this instanceof PublishTransport) {
                observer.onLocalTrackStats(new ArrayList<>());
            } else if (this instanceof SubTransport) {
                observer.onRemoteTrackStats(new ArrayList<>());
            }
            return;
        }

        peerConnection.getStats(report -> processStats(tracks, report));
    }

    /**
     * Re-runs the same recovery that updateConnectionState would choose, based on the last
     * recorded state, for use once signalling is back. recoverTracks is queued after the restart
     * or reconnect on the same handler, so it runs only when that step has finished.
     */
    public void tryAutoReconnect() {
        Logger.info(tag, "tryAutoReconnectAfterSignalRecover()");
        if (connectionState == ConnectionState.DISCONNECTED) {
            Logger.info(tag, "tryAutoReconnectAfterSignalRecover, schedule restart ice");
            handler.post(this::restartIce);
        } else if (connectionState == ConnectionState.FAILED) {
            Logger.info(tag, "tryAutoReconnectAfterSignalRecover, schedule reconnect");
            // Clearing the session id here is what allows autoReconnect's hasSessionId guard to
            // proceed to republish.
            setSessionId(null);
            handler.post(this::autoReconnect);
        } else {
            Logger.info(tag, "skip transport recover in state: " + connectionState.name());
        }

        handler.post(this::recoverTracks);
    }

    /**
     * Used for DISCONNECTED and needs a live session id and a connected signal client; otherwise
     * it returns and waits for tryAutoReconnect to call it again.
     */
    @WorkerThread
    public void restartIce() {
        Logger.info(tag, "handleRestartIce()");
        if (isClosed()) {
            return;
        }

        if (!hasSessionId()) {
            Logger.warn(tag, "skip auto restart ice. pc has disconnected.");
            return;
        }

        if (!signalClient.isConnected()) {
            Logger.warn(tag, "skip auto restart ice. waiting for signal reconnected.");
            return;
        }

        // While recovering is set, updateConnectionState still records new states but does not
        // queue further recovery tasks, so changes caused during this step cannot trigger another
        // restart.
        setRecovering(true);
        getLastError();
        setRecovering(false);
    }

    /**
     * Used for FAILED; runs only after the session id has been cleared, so a connection that
     * already has a new session is not published twice.
     */
    @WorkerThread
    public void autoReconnect() {
        Logger.info(tag, "handleAutoReconnect()");
        if (isClosed()) {
            return;
        }

        if (hasSessionId()) {
            Logger.info(tag, "sub-pc, hash already connected. skip republish");
            return;
        }

        if (!signalClient.isConnected()) {
            Logger.warn(tag, "skip auto reconnect. waiting for signal reconnected.");
            return;
        }

        republish();
    }


    /**
     * Idempotent: only the first call turns stats off and tears down; later calls just log.
     */
    public void close() {
        Logger.info(tag, "close()");
        if (closed) {
            return;
        }

        closed = true;
        if (statsEnabled) {
            disableStats();
        }
        destroy();
    }

    /**
     * Default three-second reporting period; see startStats for the range check.
     */
    public void enableStats() {
        startStats(3000);
    }

    public void disableStats() {
        Logger.info(tag, "disableStats()");
        statsEnabled = false;
    }


    @Override
    public void onSignalingChange(PeerConnection.SignalingState newState) {
        Logger.info(tag, "SignalingState: " + newState);
    }

    @Override
    public void onAddStream(MediaStream mediaStream) {

    }

    @Override
    public void onRemoveStream(MediaStream mediaStream) {

    }

    @Override
    public void onDataChannel(DataChannel dataChannel) {

    }

    @Override
    public void onRenegotiationNeeded() {

    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {

    }

    @Override
    public void onIceConnectionReceivingChange(boolean receiving) {
        Logger.info(tag, "IceConnectionReceiving changed to " + receiving);
    }

    /**
     * Maps ICE states onto ConnectionState: CONNECTED and COMPLETED both count as CONNECTED and
     * CHECKING as CONNECTING. Any other state, such as NEW, leaves the current state as it is.
     */
    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
        Logger.info(tag, "onIceConnectionChange: " + newState.name());
        switch (newState) {
            case DISCONNECTED:
                updateConnectionState(ConnectionState.DISCONNECTED);
                break;
            case FAILED:
                updateConnectionState(ConnectionState.FAILED);
                break;
            case CONNECTED:
            case COMPLETED:
                updateConnectionState(ConnectionState.CONNECTED);
                break;
            case CHECKING:
                updateConnectionState(ConnectionState.CONNECTING);
                break;
            case CLOSED:
                updateConnectionState(ConnectionState.CLOSED);
                break;
            default:
                break;
        }
    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
        Logger.info(tag, "IceGatheringState: " + newState);
    }

    @Override
    public void onIceCandidate(IceCandidate candidate) {
        Logger.info(tag, "IceCandidate: " + candidate.toString());
    }


    public String getLocalId() {
        return localId;
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Both null and empty count as no session, so setSessionId(null) and setSessionId("") have the
     * same effect on the recovery guards.
     */
    public boolean hasSessionId() {
        return !TextUtils.isEmpty(sessionId);
    }

    public String getSessionId() {
        return sessionId;
    }


    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Runs on the handler thread through postFailure; it checks isClosed again because the
     * connection may have closed between posting and running.
     */
    private void notifyFailure(SessionError error) {
        if (isClosed()) {
            return;
        }

        if (observer != null) {
            observer.onError(error);
        }
    }

    /**
     * Rebuilds the connection from scratch: any previous PeerConnection is disposed and the state
     * goes back to NEW. The ICE server list is empty, TCP candidates are disabled only under
     * FORCE_UDP, and returns false when the factory could not create a connection.
     */
    @WorkerThread
    public boolean createPeerConnection() {
        Logger.info(tag, "createPeerConnection()");
        if (peerConnection != null) {
            Logger.info(tag, "dispose the pre one");
            peerConnection.dispose();
        }

        connectionState = ConnectionState.NEW;

        PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(new ArrayList<>());
        if (TransportPolicy.FORCE_UDP.equals(transportPolicy)) {
            rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
        }
        rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        rtcConfig.keyType = PeerConnection.KeyType.ECDSA;
        rtcConfig.iceTransportsType = PeerConnection.IceTransportsType.ALL;
        peerConnection = factory.createPeerConnection(rtcConfig, this);
        return peerConnection != null;
    }

    /**
     * Returns early unless the offer has an "iceCandidates" key. It then resolves the object under
     * "iceCandidate", if present, and each entry of the array, rewriting host names to addresses
     * in the offer JSON itself.
     */
    public void addIceCandidates(JSONObject offer) {
        if (offer == null || !offer.has("iceCandidates")) {
            return;
        }

        resolveHost(offer.optJSONObject("iceCandidate"));
        JSONArray iceArray = offer.optJSONArray("iceCandidates");
        if (iceArray == null || iceArray.length() == 0) {
            return;
        }

        for (int i = 0; i < iceArray.length(); ++i) {
            resolveHost(iceArray.optJSONObject(i));
        }
    }

    private void setRecovering(boolean recovering) {
        this.recovering = recovering;
    }

    /**
     * Null is ignored, so the previous policy stays; a change takes effect only on the next
     * createPeerConnection.
     */
    public void setTransportPolicy(TransportPolicy transportPolicy) {
        if (transportPolicy == null) {
            return;
        }
        this.transportPolicy = transportPolicy;
    }

    /**
     * ptime feeds applyAudioBitrate, where a value of zero or below turns the audio bitrate
     * rewrite off.
     */
    public void setAudioConfig(long minRate, long ptime, long maxRate) {
        this.minRate = minRate;
        this.ptime = ptime;
        this.maxRate = maxRate;
    }

    /**
     * Queues work on this connection's handler thread; tasks posted after destroy has quit the
     * looper are not run.
     */
    public void post(Runnable task) {
        if (handler != null) {
            handler.post(task);
        }
    }

    public void postFailure(SessionError error) {
        if (isClosed()) {
            return;
        }

        handler.post(() -> notifyFailure(error));
    }

    /**
     * A repeated state is ignored, so each transition schedules at most one recovery task. FAILED
     * clears the session id before queuing autoReconnect, which is the condition that method
     * needs.
     */
    private void updateConnectionState(ConnectionState newState) {
        if (newState == connectionState) {
            return;
        } else {
            // update connection state
            connectionState = newState;
            if (recovering) {
                return;
            }

            if (connectionState == ConnectionState.DISCONNECTED) {
                Logger.info(tag, "updateConnectionState, schedule restart ice");
                handler.post(this::restartIce);
            } else if (connectionState == ConnectionState.FAILED) {
                Logger.info(tag, "updateConnectionState, schedule reconnect");
                setSessionId(null);
                handler.post(this::autoReconnect);
            }
        }
    }

    /**
     * Blocks for up to 6000 ms waiting for the response. The error is set on every response,
     * including success with code 0, while value is set only on success. If nothing arrives in
     * time both stay null and a timeout error is filled in. Server notifications received on this
     * callback go to onSignalResult.
     */
    public CallResult<JSONObject> requestSignal(SignalType type, JSONObject params) throws InterruptedException {
        final CountDownLatch latch = new CountDownLatch(1);
        final CallResult<JSONObject> result = new CallResult<>();
        signalClient.send(type, params, new ResponseCallback() {
            @Override
            public void onResponse(@NonNull SignalType signalType, @NonNull SessionError sessionError, JSONObject jsonObject) {
                if (sessionError.getCode() == 0) {
                    result.value = jsonObject;
                }
                result.error = sessionError;
                latch.countDown();
            }

            @Override
            public void onNotify(@NonNull SignalType signalType, @NonNull SessionError sessionError, JSONObject jsonObject) {
                onSignalResult(signalType, sessionError, jsonObject);
            }
        });
        latch.await(6000, TimeUnit.MILLISECONDS);

        if (result.value == null && result.error == null) {
            result.error = new SessionError(21004,
                    "signal: " + type.getValue() + " timeout");
        }

        return result;
    }

    /**
     * Fire-and-forget: both responses and notifications for this request are dropped.
     */
    public void sendSignal(SignalType type, JSONObject params) {
        signalClient.send(type, params, new ResponseCallback() {
            @Override
            public void onResponse(@NonNull SignalType signalType, @NonNull SessionError sessionError, JSONObject jsonObject) {

            }

            @Override
            public void onNotify(@NonNull SignalType signalType, @NonNull SessionError sessionError, JSONObject jsonObject) {

            }
        });
    }

    /**
     * A period outside 1000 to 10000 ms is only logged and the previous interval is kept, but
     * stats are enabled in either case.
     */
    public void startStats(int intervalMs) {
        Logger.info(tag, "enableStats(), interval: " + intervalMs);

        if (intervalMs < 1000 || intervalMs > 10000) {
            Logger.warn(tag, "Statistics period must be more than 1 second and less than 10 seconds.!");
        } else {
            statsTimer.setInterval(intervalMs);
        }

        statsEnabled = true;
    }

    /**
     * Blocks with no timeout until WebRTC calls either onCreateSuccess or onCreateFailure; a
     * failure becomes error code 20300 and value stays null.
     */
    public CallResult<SessionDescription> createOffer(MediaConstraints mediaConstraints) throws InterruptedException {
        final CountDownLatch latch = new CountDownLatch(1);
        final CallResult<SessionDescription> result = new CallResult<>();
        peerConnection.createOffer(new SdpObserver() {
            @Override
            public void onCreateSuccess(SessionDescription sdp) {
                result.value = sdp;
                latch.countDown();
            }

            @Override
            public void onCreateFailure(String error) {
                result.error = new SessionError(20300, error);
                latch.countDown();
            }

            @Override
            public void onSetSuccess() {

            }

            @Override
            public void onSetFailure(String error) {

            }
        }, mediaConstraints);
        latch.await();
        return result;
    }

    /**
     * Same blocking pattern as createOffer, used for the answer side; it expects a remote offer to
     * have been set first.
     */
    @WorkerThread
    public CallResult<SessionDescription> createAnswer(MediaConstraints mediaConstraints) throws InterruptedException {
        final CountDownLatch latch = new CountDownLatch(1);
        final CallResult<SessionDescription> result = new CallResult<>();
        peerConnection.createAnswer(new SdpObserver() {
            @Override
            public void onCreateSuccess(SessionDescription sdp) {
                result.value = sdp;
                latch.countDown();
            }

            @Override
            public void onCreateFailure(String error) {
                result.error = new SessionError(20300, error);
                latch.countDown();
            }

            @Override
            public void onSetSuccess() {

            }

            @Override
            public void onSetFailure(String error) {

            }
        }, mediaConstraints);
        latch.await();
        return result;
    }

    /**
     * Order matters: stop polling and signalling callbacks first, let queued handler work drain
     * for up to one second, quit the looper, and only then release subclass resources and dispose
     * the PeerConnection that those tasks may still have been using.
     */
    public void destroy() {
        Logger.info(tag, "destroy()");
        handler.removeCallbacks(statsTask);
        signalClient.removeListener(this);
        waitForHandler(1000);
        handler.getLooper().quit();
        release();
        if (peerConnection != null) {
            peerConnection.dispose();
            peerConnection = null;
        }
    }

    /**
     * Blocks until onSetSuccess or onSetFailure fires; on success value is true, on failure error
     * carries code 20300.
     */
    @WorkerThread
    public CallResult<Boolean> setLocalDescription(SessionDescription desc) throws InterruptedException {
        final CountDownLatch latch = new CountDownLatch(1);
        final CallResult<Boolean> result = new CallResult<>();
        peerConnection.setLocalDescription(new SdpObserver() {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {

            }

            @Override
            public void onCreateFailure(String s) {

            }

            @Override
            public void onSetSuccess() {
                result.value = true;
                latch.countDown();
            }

            @Override
            public void onSetFailure(String error) {
                result.error = new SessionError(20300, error);
                latch.countDown();
            }
        }, desc);
        latch.await();
        return result;
    }

    /**
     * Same blocking pattern as setLocalDescription, applied to the remote side.
     */
    @WorkerThread
    public CallResult<Boolean> setRemoteDescription(SessionDescription sdp) throws InterruptedException {
        final CountDownLatch latch = new CountDownLatch(1);
        final CallResult<Boolean> result = new CallResult<>();
        peerConnection.setRemoteDescription(new SdpObserver() {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {

            }

            @Override
            public void onCreateFailure(String s) {

            }

            @Override
            public void onSetSuccess() {
                result.value = true;
                latch.countDown();
            }

            @Override
            public void onSetFailure(String error) {
                result.error = new SessionError(20300, error);
                latch.countDown();
            }
        }, sdp);
        latch.await();
        return result;
    }

    /**
     * Advances the timer, then indexes the report by type: "track" entries by trackIdentifier,
     * "outbound-rtp" grouped by their trackId (a track can have several), "inbound-rtp" keyed by
     * trackId with the last one winning, and only the last "candidate-pair" seen. Each sender or
     * consumer is then matched through its track entry's id to its RTP entries.
     */
    private void processStats(List tracks, RTCStatsReport report) {
        statsTimer.tick();

        HashMap<String, RTCStats> trackStatsMap = new HashMap<>();
        HashMap<String, List<RTCStats>> outboundStatsMap = new HashMap<>();
        HashMap<String, RTCStats> inboundStatsMap = new HashMap<>();
        RTCStats candidatePair = null;
        Map<String, RTCStats> statsMap = report.getStatsMap();
        for (RTCStats stats : statsMap.values()) {// get track stats
            Map<String, Object> members = stats.getMembers();
            if ("track".equals(stats.getType())) {
                String trackIdentifier = TrackInfo.getString(members, "trackIdentifier");
                if (trackIdentifier != null) {
                    trackStatsMap.put(trackIdentifier, stats);
                }
            }

            if ("candidate-pair".equals(stats.getType())) {
                candidatePair = stats;
            }

            if ("outbound-rtp".equals(stats.getType())) {
                String trackId = TrackInfo.getString(members, "trackId");
                if (trackId != null) {
                    if (outboundStatsMap.containsKey(trackId)) {
                        outboundStatsMap.get(trackId).add(stats);
                    } else {
                        List<RTCStats> outboundStats = new ArrayList<>();
                        outboundStats.add(stats);
                        outboundStatsMap.put(trackId, outboundStats);
                    }
                }
            }
            if ("inbound-rtp".equals(stats.getType())) {
                String trackId = TrackInfo.getString(members, "trackId");
                if (trackId != null) {
                    inboundStatsMap.put(trackId, stats);
                }
            }
        }

        List<TrackStats> publisherTracks = new ArrayList<>();
        List<TrackStats> subTracks = new ArrayList<>();
        List<TrackStats> trackStatsList = new ArrayList<>();

        for (Object t : tracks) {
            if (t instanceof TrackSender) {//local track stats
                TrackSender sender = (TrackSender) t;
                RTCStats trackStats = trackStatsMap.get(sender.getRtcTrackId());// get rtc stats from sender
                if (trackStats == null) {
                    continue;
                }

                // outbound-rtp entries refer to the track stats entry by its id, not by the track
                // identifier, which is why the key here is trackStats.getId().
                List<RTCStats> outboundStatsList = outboundStatsMap.get(trackStats.getId());
                if (outboundStatsList == null) {
                    continue;
                }

                // Ends up as the item built from the last outbound entry, so onPublishTrackStats
                // receives one item per sender while the local list gets every item.
                TrackStats trackStats2 = null;
                for (RTCStats outboundStats : outboundStatsList) {
                    TrackStats trackItem = sender.createStats(trackStats, outboundStats);
                    trackStats2 = trackItem;
                    if (trackItem == null) {
                        continue;
                    }
                    if (candidatePair != null) {
                        trackItem.timestamp = TrackInfo.getNumber(candidatePair.getMembers(), "messageTookMs");
                    }
                    // Outside CONNECTED, counters that would be stale are zeroed and rtt is set to
                    // -1, so consumers see no traffic rather than old values.
                    if (connectionState != ConnectionState.CONNECTED) {
                        resetStatsItem(trackItem);
                    }
                    if (statsTimer.isReportDue()) {
                        StatsCollector.getInstance().add(trackItem);
                    }
                    trackStatsList.add(trackItem);
                    reportStatsItem(trackItem);
                }

                if (trackStats2 != null) {
                    publisherTracks.add(trackStats2);
                }
            } else if (t instanceof TrackConsumer) {//remote track stats
                TrackConsumer consumer = (TrackConsumer) t;
                RTCStats trackStats = trackStatsMap.get(consumer.getTrackID());
                if (trackStats == null) {
                    continue;
                }

                RTCStats inboundStats = inboundStatsMap.get(trackStats.getId());
                if (inboundStats == null) {
                    continue;
                }

                TrackStats trackStats2 = consumer.createStats(trackStats, inboundStats);
                if (trackStats2 != null) {
                    if (statsTimer.isReportDue()) {
                        StatsCollector.getInstance().add(trackStats2);
                    }
                    subTracks.add(trackStats2);
                    reportStatsItem(trackStats2);
                }
            }
        }

        // Which observer method gets called depends on the concrete subclass; local stats include
        // every outbound item built for each sender.
        if (this instanceof PublishTransport) {
            observer.onLocalTrackStats(trackStatsList);
        } else if (this instanceof SubTransport) {
            observer.onRemoteTrackStats(subTracks);
        }
        // Publish stats go out only on three-second ticks and only when at least one sender
        // produced an item.
        if (statsTimer.isReportDue() && publisherTracks.size() > 0) {
            observer.onPublishTrackStats(publisherTracks);
        }
    }

    /**
     * Because the handler runs tasks in order, the posted runnable notifying the monitor means all
     * earlier tasks have finished. It returns true whether it was woken or the timeout passed, and
     * false only if interrupted. Called on the handler thread itself, it always waits the full
     * timeout, since the runnable cannot run until the caller returns.
     */
    public boolean waitForHandler(long timeOut) {
        final Object obj = new Object();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                synchronized (obj) {
                    obj.notifyAll();
                }
            }
        };

        synchronized (obj) {
            handler.post(runnable);
            try {
                obj.wait(timeOut);
                handler.removeCallbacks(runnable);
                return true;
            } catch (InterruptedException e) {
                Logger.error(tag, "waitDone interrupted");
                return false;
            }
        }
    }

    /**
     * rtt uses -1 rather than 0 so an unknown round-trip time is not mistaken for a zero delay.
     */
    private void resetStatsItem(TrackStats trackStats) {
        trackStats.jitter = 0;
        trackStats.frameCount = 0;
        trackStats.sendCount = 0;
        trackStats.rtt = -1;
    }

    /**
     * Per-track callbacks go out only while stats are enabled and on ticks that match the user
     * interval, for example every third second at 3000 ms.
     */
    private void reportStatsItem(TrackStats item) {
        if (item == null || !statsEnabled) {
            return;
        }

        if (statsTimer.isIntervalDue()) {
            observer.onTrackStats(item);
        }
    }

    /**
     * Adds up the audio senders' bitrates in bps, using ptime times 1000 for any sender without a
     * positive maximum, and writes the total into the opus fmtp line. Example: senders at 64000
     * and 0 with ptime 32 give 64000 + 32000 = 96000, so 96 is passed and the line gets
     * maxaveragebitrate=96000. Nothing changes without a remote SDP, a positive ptime, an audio
     * sender, or "opus" in the remote SDP.
     */
    public SessionDescription applyAudioBitrate(@NonNull SessionDescription rawSdp, @Nullable Collection<TrackSender> senders) {
        if (this.remoteSdp == null || this.ptime <= 0) {
            return rawSdp;
        }

        if (senders == null) {
            return rawSdp;
        }

        boolean hasTrack = false;
        long audioKbps = 0;
        for (TrackSender sender : senders) {
            if (sender.isAudio()) {
                hasTrack = true;
                long maxBitrateBps = sender.getMaxBitrate();
                if (maxBitrateBps <= 0) {
                    maxBitrateBps = this.ptime * 1000;
                }

                audioKbps += maxBitrateBps;
            }
        }

        if (!hasTrack) {
            return rawSdp;
        }

        String description = rawSdp.description;
        if (audioKbps > 0 && remoteSdp.contains("\"opus\"")) {
            description = setOpusMaxBitrate("opus", description, audioKbps / 1000);
        }

        return new SessionDescription(rawSdp.type, description);
    }

    /**
     * Finds the payload type from the first opus rtpmap line, for example "a=rtpmap:111
     * opus/48000/2" gives 111. It then appends ";maxaveragebitrate=N" to the first matching fmtp
     * line, such as "a=fmtp:111 minptime=10", or inserts a new fmtp line right after the rtpmap
     * line if none exists. Lines are rejoined with CRLF, so the result always ends in CRLF.
     */
    private String setOpusMaxBitrate(String codec, String sdp, long fmtpBitrateKbps) {
        String[] lines = sdp.split("\r\n");
        String codecRtpMap = null;
        int codecRtpMapIndex = -1;
        String regex = "^a=rtpmap:(\\d+) " + codec + "(/\\d+)+[\r]?$";
        Pattern codecPattern = Pattern.compile(regex);
        for (int i = 0; i < lines.length; ++i) {
            Matcher codecMatcher = codecPattern.matcher(lines[i]);
            if (codecMatcher.matches()) {
                codecRtpMap = codecMatcher.group(1);
                codecRtpMapIndex = i;
                break;
            }
        }
        if (codecRtpMap == null) {
            Logger.warn(tag, "No rtpmap for " + codec + " codec");
            return sdp;
        }
        Logger.info(tag, "Found " + codec + " rtpmap " + codecRtpMap + " at " + lines[codecRtpMapIndex]);

        // Check if a=fmtp string already exist in remote SDP for this codec and
        // update it with new bitrate parameter.
        regex = "^a=fmtp:" + codecRtpMap + " \\w+=\\d+.*[\r]?$";
        Pattern codecFmtpPattern = Pattern.compile(regex);
        boolean addBitrate = true;
        for (int i = 0; i < lines.length; ++i) {
            Matcher codecFmtpMatcher = codecFmtpPattern.matcher(lines[i]);
            if (codecFmtpMatcher.matches()) {
                Logger.info(tag, "Found " + codec + " " + lines[i]);
                // fmtpBitrateKbps is multiplied back by 1000, so any value in bps is truncated to
                // a whole kbps; 64500 becomes 64000.
                lines[i] += ";maxaveragebitrate=" + fmtpBitrateKbps * 1000;
                Logger.info(tag, "Update remote SDP line: " + lines[i]);
                addBitrate = false;
                break;
            }
        }

        StringBuilder newSdpDescription = new StringBuilder();
        for (int i = 0; i < lines.length; ++i) {
            newSdpDescription.append(lines[i]).append("\r\n");
            // Append new a=fmtp line if no such line exist for a codec.
            if (addBitrate && i == codecRtpMapIndex) {
                String bitrateSet =
                        "a=fmtp:" + codecRtpMap + " " + "maxaveragebitrate" + "=" + (fmtpBitrateKbps * 1000);
                Logger.info(tag, "Add remote SDP line: " + bitrateSet);
                newSdpDescription.append(bitrateSet).append("\r\n");
            }
        }
        return newSdpDescription.toString();
    }

    /**
     * Carries either a value or an error from the blocking helpers; an error that is null or has
     * code 0 both count as success.
     */
    public static class CallResult<T> {
        public SessionError error;
        public T value;

        public boolean hasError() {
            return error != null && error.getCode() != 0;
        }
    }

    public interface StatsListener {
        void onLocalStats(List<TrackSender> localTracks);

        void onRemoteStats(List<TrackConsumer> consumers);
    }

    /**
     * Hands off to the interface's default implementation; this class adds no handling for these
     * callbacks.
     */
    @Override
    public void onConnectionChange(PeerConnection.PeerConnectionState newState) {
        PeerConnection.Observer.super.onConnectionChange(newState);
    }

    @Override
    public void onTrack(RtpTransceiver transceiver) {
        PeerConnection.Observer.super.onTrack(transceiver);
    }
}
