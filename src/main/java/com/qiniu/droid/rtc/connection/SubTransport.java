/*
 * Runs the receive-side WebRTC peer connection: it sets the connection up through signaling, then
 * adds, removes and re-profiles subscribed remote tracks. Public entry points return at once if
 * the transport is closed and otherwise post work onto mHandler, where the private workers send a
 * signal request and then rebuild the connection description. Each rebuild asks mSubRemoteSdp for
 * a remote offer listing every track in mConsumers, sets it, creates an answer and sets that
 * locally. mPendingConsumers holds tracks deferred while signaling is down, and recoverTracks
 * submits them again. Error codes from the workers decide between resubscribing, retrying after
 * 1000 ms or posting a failure.
 */
package com.qiniu.droid.rtc.connection;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.qiniu.droid.rtc.core.OpResult;
import com.qiniu.droid.rtc.report.EventReporter;
import com.qiniu.droid.rtc.signal.NotifyListener;
import com.qiniu.droid.rtc.connection.SignalClient;
import com.qiniu.droid.rtc.signal.SignalType;
import com.qiniu.droid.rtc.room.TrackConsumer;
import com.qiniu.droid.rtc.utils.IdUtils;
import com.qiniu.droid.rtc.utils.JsonUtils;
import com.qiniu.droid.rtc.utils.Logger;
import com.qiniu.droid.rtn.sdp.SubRemoteSdp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.FrameDecryptorImpl;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpTransceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

public class SubTransport extends BasePeerConnection {
    private static final String LOG_TAG = "RTCSubTransport";

    /**
     * Subscribed consumers keyed by track id. This map is the source of the track list in every
     * regenerated offer and the lookup used when WebRTC reports a new remote track.
     */
    private Map<String, TrackConsumer> mConsumers;
    /**
     * Consumers waiting for signaling to reconnect, keyed by track id; filled by
     * scheduleResubscribe and drained by recoverTracks or by removal requests.
     */
    private Map<String, TrackConsumer> mPendingConsumers;

    /**
     * Builds the remote offer SDP from the transport parameters in the server response plus a JSON
     * track list.
     */
    private SubRemoteSdp mSubRemoteSdp;

    /**
     * The remote SDP helper gets the local id and a stream label made unique by a generated id
     * suffix; both consumer maps start empty.
     */
    public SubTransport(SignalClient signalClient, ConnectionObserver observer, @NonNull String localId, @NonNull PeerConnectionFactory pcFactory) {
        super(LOG_TAG, signalClient, observer, localId, pcFactory);
        mSubRemoteSdp = new SubRemoteSdp(localId, "receive-stream-" + IdUtils.generateId());
        mConsumers = new HashMap<>();
        mPendingConsumers = new HashMap<>();
    }

    /**
     * Links a track that WebRTC reports to the consumer that asked for it, matching on track id.
     * This works because addConsumersInternal2 puts a consumer into mConsumers before it sets the
     * offer that produces the track.
     */
    @Override
    public void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        MediaStreamTrack track = receiver.track();
        if (track == null) {
            return;
        }

        Logger.i(LOG_TAG, "onAddTrack() :" + track.id());

        TrackConsumer consumer = mConsumers.get(track.id());
        if (consumer != null) {
            consumer.attachTrack(track);

            // Only audio receivers get a frame decryptor, and it is built from the matching
            // consumer; video receivers are left unchanged here.
            if (track.kind().equals("audio")) {
                receiver.setFrameDecryptor(new FrameDecryptorImpl(consumer));
            }

            if (mObserver != null) {
                mObserver.onRemoteTrackAdded(consumer.getUserID(), track);
            }
        } else {
            // A track id missing from mConsumers is only logged, and the observer is not told
            // about it.
            Logger.w(LOG_TAG, "sub-tracks, can't find audio consumer when onAddStream");
        }
    }

    @Override
    public void onTrack(RtpTransceiver transceiver) {
    }

    @Override
    public void onRemoveStream(MediaStream mediaStream) {
        super.onRemoveStream(mediaStream);
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
        super.onIceConnectionChange(newState);
        EventReporter.getInstance().reportIceConnectionState(false, newState.ordinal(), newState.name(), getSessionId());
    }

    /**
     * Sends new profiles for tracks already subscribed; the request runs later on the handler
     * thread.
     */
    public void updateSubscribeTracks2(List<TrackConsumer> tracks) {
        Logger.i(LOG_TAG, "updateSubscribeTracks()");
        if (isClosed()) {
            return;
        }
        mHandler.post(() -> sendTrackProfile(tracks));
    }

    /**
     * Posts a subscribe of the given tracks; the action string is passed through to event reports
     * and to the peer connection setup if one is needed.
     */
    public void addConsumers2(List<TrackConsumer> tracks, String action) {
        Logger.i(LOG_TAG, "addConsumers()");
        if (isClosed()) {
            return;
        }
        mHandler.post(() -> addConsumersWithRetry(action, tracks));
    }

    /**
     * Posts an unsubscribe that the local side starts; tracks still pending are dropped without
     * any signal request.
     */
    public void removeConsumers2(List<TrackConsumer> tracks, String action) {
        Logger.i(LOG_TAG, "removeConsumers()");
        if (isClosed()) {
            return;
        }
        mHandler.post(() -> removeConsumersNow(tracks, action));
    }

    /**
     * Handles tracks the remote side has removed and blocks the caller until the posted work
     * counts down the latch. It must not be called from the thread behind mHandler, because the
     * posted task could then never run. If the wait is interrupted, the error is logged and the
     * method returns.
     */
    public void remoteRemoveConsumers2(List<TrackConsumer> tracks) {
        Logger.i(LOG_TAG, "remoteRemoveConsumers()");
        if (isClosed()) {
            return;
        }

        CountDownLatch countDownLatch = new CountDownLatch(1);
        mHandler.post(() -> removePendingAndRemote(countDownLatch, tracks));
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            Logger.e(LOG_TAG, "remoteRemoveConsumers " + e.toString());
        }
    }

    /**
     * Every exit path counts down the latch so that remoteRemoveConsumers2 can return. Tracks
     * still pending are taken out of both the caller's list (changed in place) and
     * mPendingConsumers, and only the rest are renegotiated.
     */
    private void removePendingAndRemote(CountDownLatch countDownLatch, List<TrackConsumer> tracks) {
        if (isClosed()) {
            countDownLatch.countDown();
            return;
        }

        if (!hasSessionId()) {
            Logger.e(LOG_TAG, "unsub-tracks, skip because of sub-pc hasn't established");
        }
        if (tracks == null || tracks.isEmpty()) {
            Logger.i(LOG_TAG, "unsub-tracks, skip sub empty consumers");
            countDownLatch.countDown();
            return;
        }

        // Iterates over a copy because the loop removes entries from mPendingConsumers.
        List<TrackConsumer> pendingConsumers = new ArrayList<>(mPendingConsumers.values());
        for (TrackConsumer consumer : pendingConsumers) {
            if (tracks.remove(consumer)) {
                mPendingConsumers.remove(consumer.getTrackID());
            }
        }
        if (tracks.isEmpty()) {
            Logger.i(LOG_TAG, "sub-tracks, skip remove sub consumers all in pending");
            countDownLatch.countDown();
            return;
        }

        OpResult res = remoteRemoveConsumersInternal2(tracks);
        if (res != null && !res.isSuccess()) {
            Logger.e(LOG_TAG, res.toString());
        }
        countDownLatch.countDown();
    }

    /**
     * After a reconnect, subscribes again to everything in mConsumers. addConsumersWithRetry first
     * rebuilds the peer connection when no session id is set.
     */
    @Override
    public void republish() {
        List<TrackConsumer> tracks = new ArrayList<>(mConsumers.values());
        if (!tracks.isEmpty()) {
            Logger.i(LOG_TAG, "autoReconnectInternal(), recover subscribed tracks");
            addConsumers2(tracks, "auto reconnect");
        }
    }

    /**
     * Submits the deferred consumers again and tells the listener about them.
     */
    @Override
    public void recoverTracks() {
        if (mPendingConsumers.isEmpty()) {
            return;
        }
        // The list is copied before clearing because addConsumers2 only posts the work, and the
        // posted task reads the list later.
        List<TrackConsumer> tracks = new ArrayList<>(mPendingConsumers.values());
        Logger.i(LOG_TAG, "handlePendingTracks(), recover pending consumers");
        addConsumers2(tracks, "recovery pending");
        mPendingConsumers.clear();

        if (mListener != null) {
            mListener.onRemoteStats(tracks);
        }
    }

    @Override
    public void destroy4() {
        super.destroy4();
        mSubRemoteSdp.dispose();
    }

    /**
     * Reports stats over a snapshot of mConsumers, and only when a peer connection and an observer
     * are both set.
     */
    @Override
    public void pollStats() {
        if (mPeerConnection != null && mObserver != null) {
            reportStats(new ArrayList<>(mConsumers.values()));
        }
    }

    /**
     * Runs on the handler thread for the two notifications listed in getTargets. A message whose
     * pcid is empty or differs from the current session id is ignored, which drops notices meant
     * for an older connection.
     */
    private void onSubPcNotify(JSONObject data, SignalType event) {
        if (isClosed()) {
            return;
        }
        String pcId = data.optString("pcid");

        if (TextUtils.isEmpty(pcId) || !pcId.equals(getSessionId())) {
            Logger.w(LOG_TAG, "receive " + event.getValue() + "message doesn't belong to me. only in reconnect, otherwise, please check!!!!");
            return;
        }
        // On disconnect, the session id is cleared before autoReconnect is posted. That is only
        // done while signaling is connected; otherwise the signal reconnect path is left to
        // recover.
        if (event == SignalType.ON_SUB_PC_DISCONNECTED) {
            if (mSignalClient.isConnected()) {
                setSessionId(null);
                mHandler.post(SubTransport.this::autoReconnect);
            } else {
                Logger.w(LOG_TAG, "skip auto reconnect. waiting for signal reconnected.");
            }
        } else if (event == SignalType.ON_SUB_PC_RESTART_NOTIFY) {
            Logger.i(LOG_TAG, "on-subpc-restart-notify");
            EventReporter.getInstance().reportRestartNotify();
            mHandler.post(SubTransport.this::restartIce);
        }
    }

    /**
     * The set of signal notifications this transport wants through onNotify: disconnect and
     * restart notices for the sub connection.
     */
    @Override
    public Set<SignalType> getTargets() {
        Set<SignalType> targets = new HashSet<>();
        List<SignalType> signalTypes = Arrays.asList(SignalType.ON_SUB_PC_DISCONNECTED, SignalType.ON_SUB_PC_RESTART_NOTIFY);

        targets.addAll(signalTypes);
        return targets;
    }

    @Override
    public void onSignalResult(SignalType type, OpResult err, JSONObject data) {

    }

    /**
     * Moves notification handling onto the handler thread so that it is ordered with the subscribe
     * and unsubscribe work.
     */
    @Override
    public void onNotify(@NonNull SignalType event, JSONObject data) {
        if (isClosed()) {
            return;
        }
        mHandler.post(() -> onSubPcNotify(data, event));
    }

    /**
     * Creates the receive peer connection and its server-side session. Order: create the local
     * connection, send SUB_PC, apply ICE candidates and transport parameters from the response,
     * set an offer with no tracks, answer, then wait for the server's connected notice. The
     * session id is set only after that wait succeeds, so hasSessionId stays false on any failure.
     * Returns 20300 or 20400 for local failures, the signal error as returned, or null if the
     * thread is interrupted.
     */
    @Override
    public OpResult createError(String action) {
        Logger.i(LOG_TAG, "createTransportInternal()");

        try {
            if (!createPeerConnection2()) {
                return new OpResult(20300, "fail to create peerConnection");
            }

            Logger.i(LOG_TAG, "sub-pc, sendSubPcMessage and TransportPolicy : " + mTransportPolicy.name());
            JSONObject params = new JSONObject();
            // The transport policy is added to the request only for PREFER_UDP and FORCE_TCP; any
            // other policy sends no policy key.
            JsonUtils.put(params, "fastHandshake", true);
            switch (mTransportPolicy) {
                case PREFER_UDP:
                    JsonUtils.put(params, "policy", "preferUdp");
                    break;
                case FORCE_TCP:
                    JsonUtils.put(params, "policy", "forceTcp");
                    break;
                default:
                    break;
            }
            long signalBeginTime = System.currentTimeMillis();
            CallResult<JSONObject> result = requestSignal(SignalType.SUB_PC, params);
            EventReporter.getInstance().reportSubPc(signalBeginTime, System.currentTimeMillis(), result.error, result.value, action);
            if (result.hasError()) {
                return result.error;
            }

            // Remote ICE candidates come from the same SUB_PC response that carries the pcid.
            addIceCandidates(result.value);

            Logger.i(LOG_TAG, "sub-pc, handleSubPcResponse");
            String transportId = result.value.optString("pcid");
            if (TextUtils.isEmpty(transportId)) {
                return new OpResult(20400, "sub-pc, can't find pcid in response!");
            }
            mSubRemoteSdp.setTransportParams(result.value.toString());

            Logger.i(LOG_TAG, "sub-pc, createOfferSdp");
            // The first offer has an empty track list; tracks are added later by
            // addConsumersInternal2.
            SessionDescription offerSdp = mSubRemoteSdp.createOfferSdp("{\"tracks\":[]}");

            Logger.i(LOG_TAG, "sub-pc, setRemoteDescription");
            CallResult<Boolean> res = setRemoteDescription(offerSdp);
            if (res.hasError()) {
                return res.error;
            }

            Logger.i(LOG_TAG, "sub-pc, createAnswer");
            CallResult<SessionDescription> answerRes = createAnswer(createOfferConstraints());
            if (answerRes.hasError()) {
                return answerRes.error;
            }

            Logger.i(LOG_TAG, "sub-pc, setLocalDescription");
            SessionDescription answerSDP = answerRes.value;
            // the answer is switched to the passive DTLS role
            String sdp = answerSDP.description.replaceAll("a=setup:active", "a=setup:passive");
            // Unlike the other renegotiations, this waits for the server to confirm the connection
            // for this pcid, and it fails with 21004 after 6000 ms if no notice arrives.
            CallResult <Boolean> localDesRet = setLocalDescriptionAndWait(new SessionDescription(answerSDP.type, sdp), transportId);
            if (localDesRet.hasError()) {
                return localDesRet.error;
            }
            setSessionId(transportId);
            if (mObserver != null) {
                mObserver.onTransportReady(getLocalId());
            }
            return new OpResult(0, "sub-pc, ready.");

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Subscribes to tracks in two steps: a SUB_TRACKS request, then renegotiation. Only tracks the
     * server marks with a true status are stored and passed to the observer. Example: mConsumers
     * holds A and the call asks for B and C; if the server accepts only B, the new offer lists A
     * and B, and onConsumersAdded receives only B.
     */
    @WorkerThread
    private OpResult addConsumersInternal2(List<TrackConsumer> tracks, String action) {
        Logger.i(LOG_TAG, "addConsumersInternal()");
        try {
            if (mPeerConnection == null) {
                return new OpResult(20300, "fail to get peerConnection");
            }

            // Keyed by track id, so duplicate consumers in the input collapse to the last one, and
            // the response can be matched by its trackid field.
            Map<String, TrackConsumer> consumerCandidates = new HashMap<>();
            for (TrackConsumer consumer : tracks) {
                consumerCandidates.put(consumer.getTrackID(), consumer);
            }

            // send
            Logger.i(LOG_TAG, "sub-tracks, sendSubTracksMessage");
            JSONObject params = new JSONObject();
            JsonUtils.put(params, "tracks", TrackConsumer.toJsonArrayWithProfile(consumerCandidates.values(),true));
            long signalBeginTime = System.currentTimeMillis();
            CallResult<JSONObject> result = requestSignal(SignalType.SUB_TRACKS, params);
            EventReporter.getInstance().reportSubTracks(signalBeginTime, System.currentTimeMillis(), result.error, result.value, action);

            if (result.hasError()) {
                return result.error;
            }

            // set remote sdp
            Logger.i(LOG_TAG, "sub-tracks, handleSubTracksResponse");
            // A missing or empty track array in the response is reported as 20400, which the
            // caller turns into a 20501 failure.
            JSONArray msgTracks = result.value.optJSONArray("tracks");
            if (msgTracks == null || msgTracks.length() == 0) {
                return new OpResult(20400, "sub-tracks, response empty tracks");
            }
            List<TrackConsumer> addedConsumers = new ArrayList<>();
            for (int i = 0; i < msgTracks.length(); i++) {
                JSONObject track = msgTracks.optJSONObject(i);
                if (track == null) {
                    continue;
                }

                String trackId = track.optString("trackid");
                boolean status = track.optBoolean("status");
                JSONObject rtpParams = track.optJSONObject("rtpparams");

                TrackConsumer consumer = consumerCandidates.get(trackId);

                if (consumer == null) {
                    Logger.w(LOG_TAG, "sub-tracks, can't find track in candidates");
                } else if (status) {
                    consumer.setRtpParams(rtpParams);
                    addedConsumers.add(consumer);
                    mConsumers.put(trackId, consumer);
                } else {
                    Logger.e(LOG_TAG, "sub-tracks, status fail for track it's trackId: " + trackId);
                }
            }

            // If no track was accepted, the result still counts as a success but no renegotiation
            // happens.
            if (addedConsumers.isEmpty()) {
                return new OpResult(0, "sub-tracks, skip for empty candidates.");
            }

            Logger.i(LOG_TAG, "sub-tracks, createOfferSdp");
            JSONObject data = new JSONObject();
            // The offer lists all subscribed tracks, not just the new ones, so tracks already
            // received stay in the description.
            JsonUtils.put(data, "tracks", TrackConsumer.toJsonArray(mConsumers.values()));
            SessionDescription offerSdp = mSubRemoteSdp.createOfferSdp(data.toString());

            Logger.i(LOG_TAG, "sub-tracks, setRemoteDescription");
            CallResult<Boolean> res = setRemoteDescription(offerSdp);
            if (res.hasError()) {
                return res.error;
            }

            Logger.i(LOG_TAG, "sub-tracks, createAnswer");
            CallResult<SessionDescription> answerRes = createAnswer(createOfferConstraints());
            if (answerRes.hasError()) {
                return answerRes.error;
            }

            Logger.i(LOG_TAG, "sub-tracks, setLocalDescription");
            CallResult<Boolean> localDesRet = setLocalDescription(answerRes.value);
            if (localDesRet.hasError()) {
                return localDesRet.error;
            }

            if (mObserver != null) {
                mObserver.onConsumersAdded(addedConsumers);
            }

            return new OpResult(0, "sub-tracks successful.");
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unsubscribes as the local side. For each track id in the UNSUB_TRACKS response, the consumer
     * is taken out of mConsumers and closed, then the connection is renegotiated with the tracks
     * that remain. A signal error is reported with the requested tracks and returned before
     * anything is closed.
     */
    @WorkerThread
    private OpResult removeConsumersInternal2(List<TrackConsumer> tracks, String action) {
        Logger.i(LOG_TAG, "removeConsumersInternal()");

        try {
            if (mPeerConnection == null) {
                return new OpResult(20300, "fail to get peerConnection");
            }

            // send
            Logger.i(LOG_TAG, "unsub-tracks, sendUnSubTracksMessage");
            JSONObject params = new JSONObject();
            JsonUtils.put(params, "tracks", TrackConsumer.toJsonArrayWithProfile(tracks, false));
            long signalBeginTime = System.currentTimeMillis();
            CallResult<JSONObject> result = requestSignal(SignalType.UNSUB_TRACKS, params);
            if (result.hasError()) {
                EventReporter.getInstance().reportUnsubTracks(signalBeginTime, System.currentTimeMillis(), tracks, result.error, action);
                return result.error;
            }

            // set remote sdp
            Logger.i(LOG_TAG, "unsub-tracks, handleUnSubTracksResponse");
            JSONArray msgTracks = result.value.optJSONArray("tracks");
            if (msgTracks == null || msgTracks.length() == 0) {
                return new OpResult(20400, "sub-tracks, response empty tracks");
            }
            List<TrackConsumer> removedConsumers = new ArrayList<>();
            for (int i = 0; i < msgTracks.length(); i++) {
                JSONObject track = msgTracks.optJSONObject(i);
                if (track == null) {
                    continue;
                }

                String trackId = track.optString("trackid");
                // Removal is driven by the server's response list rather than the request, so ids
                // the server does not echo stay subscribed.
                TrackConsumer consumer = mConsumers.remove(trackId);
                if (consumer == null) {
                    Logger.w(LOG_TAG, "unsub-tracks, can't find track in consumers");
                } else {
                    consumer.close2();
                    removedConsumers.add(consumer);
                }
            }

            if (removedConsumers.isEmpty()) {
                return new OpResult(0, "unsub-tracks, skip for empty closed consumers.");
            }
            // On success, the report carries only the consumers that were actually removed.
            EventReporter.getInstance().reportUnsubTracks(signalBeginTime, System.currentTimeMillis(), removedConsumers, result.error, action);

            Logger.i(LOG_TAG, "unsub-tracks, createOfferSdp");
            JSONObject data = new JSONObject();
            // The new offer omits the removed tracks, which drops them from the peer connection.
            JsonUtils.put(data, "tracks", TrackConsumer.toJsonArray(mConsumers.values()));
            SessionDescription offerSdp = mSubRemoteSdp.createOfferSdp(data.toString());

            Logger.i(LOG_TAG, "unsub-tracks, setRemoteDescription");
            CallResult<Boolean> res = setRemoteDescription(offerSdp);
            if (res.hasError()) {
                return res.error;
            }

            Logger.i(LOG_TAG, "unsub-tracks, createAnswer");
            CallResult<SessionDescription> answerRes = createAnswer(createOfferConstraints());
            if (answerRes.hasError()) {
                return answerRes.error;
            }

            Logger.i(LOG_TAG, "unsub-tracks, setLocalDescription");
            CallResult<Boolean> localDesRet = setLocalDescription(answerRes.value);
            if (localDesRet.hasError()) {
                return localDesRet.error;
            }

            if (mObserver != null) {
                mObserver.onConsumersRemoved(removedConsumers);
            }

            return new OpResult(0, "unsub-tracks successful.");
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Removes tracks the remote side has already dropped. It sends no signal request, closes each
     * matching consumer with remoteClose2 and renegotiates. Unlike the local path, it does not
     * call onConsumersRemoved.
     */
    @WorkerThread
    private OpResult remoteRemoveConsumersInternal2(List<TrackConsumer> tracks) {
        Logger.i(LOG_TAG, "remoteRemoveConsumersInternal()");

        try {
            if (mPeerConnection == null) {
                return new OpResult(20300, "fail to get peerConnection");
            }

            // set remote sdp
            List<TrackConsumer> removedConsumers = new ArrayList<>();
            for (int i = 0; i < tracks.size(); i++) {
                TrackConsumer consumer = tracks.get(i);
                String trackId = consumer.getTrackID();
                // Lookup is by the consumer's own track id; consumers not in mConsumers are only
                // logged.
                TrackConsumer remoteConsumer = mConsumers.remove(trackId);
                if (remoteConsumer == null) {
                    Logger.w(LOG_TAG, "remote-unsub-tracks, can't find track in consumers");
                } else {
                    remoteConsumer.remoteClose2();
                    removedConsumers.add(remoteConsumer);
                }
            }

            if (removedConsumers.isEmpty()) {
                return new OpResult(0, "unsub-tracks, skip for empty closed consumers.");
            }

            Logger.i(LOG_TAG, "remote-unsub-tracks, createOfferSdp");
            JSONObject data = new JSONObject();
            JsonUtils.put(data, "tracks", TrackConsumer.toJsonArray(mConsumers.values()));
            SessionDescription offerSdp = mSubRemoteSdp.createOfferSdp(data.toString());

            Logger.i(LOG_TAG, "remote-unsub-tracks, setRemoteDescription");
            CallResult<Boolean> res = setRemoteDescription(offerSdp);
            if (res.hasError()) {
                return res.error;
            }

            Logger.i(LOG_TAG, "remote-unsub-tracks, createAnswer");
            CallResult<SessionDescription> answerRes = createAnswer(createOfferConstraints());
            if (answerRes.hasError()) {
                return answerRes.error;
            }

            Logger.i(LOG_TAG, "remote-unsub-tracks, setLocalDescription");
            CallResult<Boolean> localDesRet = setLocalDescription(answerRes.value);
            if (localDesRet.hasError()) {
                return localDesRet.error;
            }

            return new OpResult(0, "remote-unsub-tracks remote successful.");
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Restarts ICE on the existing session: sends SUB_PC_RESTART with the current pcid, loads the
     * new transport parameters from the response, and renegotiates with all subscribed tracks.
     * Returns 20300 without a peer connection, the signal error if the request fails, or null if
     * interrupted.
     */
    @Override
    public OpResult getLastError() {
        Logger.i(LOG_TAG, "restart-ice, restartIceInternal()");

        try {
            if (mPeerConnection == null) {
                return new OpResult(20300, "fail to get peerConnection");
            }

            // send
            JSONObject params = new JSONObject();
            JsonUtils.put(params, "pcid", getSessionId());
            CallResult<JSONObject> result = requestSignal(SignalType.SUB_PC_RESTART, params);
            if (result.hasError()) {
                return result.error;
            }

            // set remote sdp
            Logger.i(LOG_TAG, "restart-ice, parse response");
            // updateTransportParams is used here instead of setTransportParams, on the session
            // that already exists.
            mSubRemoteSdp.updateTransportParams(result.value.toString());

            Logger.i(LOG_TAG, "restart-ice, createOfferSdp");
            JSONObject data = new JSONObject();
            JsonUtils.put(data, "tracks", TrackConsumer.toJsonArray(mConsumers.values()));
            SessionDescription offerSdp = mSubRemoteSdp.createOfferSdp(data.toString());

            Logger.i(LOG_TAG, "restart-ice, setRemoteDescription");
            CallResult<Boolean> res = setRemoteDescription(offerSdp);
            if (res.hasError()) {
                return res.error;
            }

            Logger.i(LOG_TAG, "restart-ice, createAnswer");
            CallResult<SessionDescription> answerRes = createAnswer(createOfferConstraints());
            if (answerRes.hasError()) {
                return answerRes.error;
            }

            Logger.i(LOG_TAG, "restart-ice, setLocalDescription");
            SessionDescription answerSDP = answerRes.value;
            // Removes the renomination token from the answer's ice-options line and keeps trickle,
            // for example "a=ice-options:trickle renomination" becomes "a=ice-options:trickle".
            String sdp = answerSDP.description.replaceAll("a=ice-options:trickle renomination","a=ice-options:trickle");
            SessionDescription localAnswerSDP = new SessionDescription(answerSDP.type,sdp);
            CallResult<Boolean> localDesRet = setLocalDescription(localAnswerSDP);
            if (localDesRet.hasError()) {
                return localDesRet.error;
            }

            return new OpResult(0, "sub-pc, restart ice successful.");
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Tells the server to close this session and forgets all subscribed consumers.
     */
    @Override
    public void closeTransportInternal() {
        Logger.i(LOG_TAG, "closeTransportInternal()");

        // With no session id there is nothing to close on the server, and mConsumers is left as it
        // is.
        if (TextUtils.isEmpty(getSessionId())) {
            Logger.w(LOG_TAG, "closeTransportInternal(), transport Id empty, no need to send msg!");
            return;
        }
        JSONObject params = new JSONObject();
        JsonUtils.put(params, "pcid", getSessionId());
        mSignalClient.sendMessage(SignalType.SUB_PC_CLOSE, params);
        mConsumers.clear();
    }

    /**
     * Handles the 21004 result. If signaling is down, tracks not yet subscribed go into
     * mPendingConsumers for recoverTracks; tracks already in mConsumers are skipped, and a
     * repeated id replaces the earlier entry. If signaling is up, a new subscribe is posted for
     * 1000 ms later and the listener is told about the tracks.
     */
    private void scheduleResubscribe(List<TrackConsumer> tracks) {
        if (!mSignalClient.isConnected()) {
            if (tracks == null || tracks.isEmpty()) {
                return;
            }
            Logger.w(LOG_TAG, "sub-pc, skip auto subscribe. add track to pending list. waiting for signal reconnected.");
            for (TrackConsumer track : tracks) {
                if (mConsumers.containsKey(track.getTrackID())) {
                    continue;
                }
                mPendingConsumers.put(track.getTrackID(), track);
            }
        } else {
            Logger.w(LOG_TAG, "sub-pc, schedule auto reSubscribe in case signal timeout");
            // The retry goes through addConsumers2, so it checks again for a closed transport and
            // a missing session before it subscribes.
            mHandler.postDelayed(() -> retryAfterSignalTimeout(tracks), 1000);
            if (mListener != null) {
                mListener.onRemoteStats(tracks);
            }
        }
    }

    private void retryAddAfterDelay(List<TrackConsumer> tracks, OpResult res) {
        addConsumers2(tracks, res.getReason());
    }

    private void retryAfterSignalTimeout(List<TrackConsumer> tracks) {
        addConsumers2(tracks, "signal timeout");
    }

    private void retryAddOnCode(List<TrackConsumer> tracks, OpResult res) {
        addConsumers2(tracks, res.getReason());
    }

    private void retryRemoveOnCode(List<TrackConsumer> tracks, OpResult res) {
        addConsumers2(tracks, res.getReason());
    }

    /**
     * Worker for addConsumers2. It creates the peer connection first if there is no session id,
     * then subscribes. Error handling is the same in both stages: 21004 goes to
     * scheduleResubscribe, 20400 and 20300 are wrapped as 20501 failures, 10055 retries after 1000
     * ms, and other codes are posted as failures. The subscribe stage also retries 10062 after
     * 1000 ms. A null result counts as no error.
     */
    private void addConsumersWithRetry(String action, List<TrackConsumer> tracks) {
        if (isClosed()) {
            return;
        }
        if (!hasSessionId()) {
            OpResult err = createError(action);
            if (err != null && !err.isSuccess()) {
                // 21004 includes the timeout from setLocalDescriptionAndWait when no connected
                // notice arrives.
                if (err.getCode() == 21004) {
                    // 需要重连 加入待处理列表， 等待重连
                    Logger.w(LOG_TAG, err.toString());
                    scheduleResubscribe(tracks);
                } else if ((err.getCode() == 20400) || (err.getCode() == 20300)) {
                    Logger.e(LOG_TAG, "sub-pc, param error, sdk dev, please check!!!!");
                    postFailure(new OpResult(20501, err.getMessage()));
                } else if (err.getCode() == 10055) {
                    Logger.w(LOG_TAG, err.toString());
                    // The delayed retry passes the error reason as the action, so reports show why
                    // the subscribe was repeated.
                    mHandler.postDelayed(() -> retryAddAfterDelay(tracks, err), 1000);
                } else {
                    postFailure(err);
                }
                return;
            }
        }

        // An empty list can still create the peer connection above; only the track subscription is
        // skipped.
        if (tracks == null || tracks.isEmpty()) {
            Logger.i(LOG_TAG, "sub-tracks, skip sub empty consumers");
            return;
        }

        // Checked again because createError can return null, for example when interrupted, without
        // setting a session id.
        if (!hasSessionId()) {
            Logger.e(LOG_TAG, "sub-tracks, skip because of failure when creating sub-pc");
            return;
        }

        OpResult err = addConsumersInternal2(tracks, action);
        if (err == null || err.isSuccess()) {
            // no operation
        } else if (err.getCode() == 21004) {
            Logger.w(LOG_TAG, err.toString());
            scheduleResubscribe(tracks);
        } else if ((err.getCode() == 20400) || (err.getCode() == 20300)) {
            Logger.e(LOG_TAG, "sub tracks, state error, sdk dev, please check!!!!");
            postFailure(new OpResult(20501, err.getMessage()));
        } else if (err.getCode() == 10055) {
            Logger.w(LOG_TAG, err.toString());
            mHandler.postDelayed(() -> retryAddOnCode(tracks, err), 1000);
        } else if (err.getCode() == 10062) {
            Logger.w(LOG_TAG, err.toString());
            mHandler.postDelayed(() -> retryRemoveOnCode(tracks, err), 1000);
        } else {
            postFailure(err);
        }
    }

    /**
     * Sends new subscription profiles for the given tracks. An error is only logged, and the
     * timing is reported whether or not the request succeeded.
     */
    private void sendTrackProfile(List<TrackConsumer> tracks) {
        if (isClosed()) {
            return;
        }
        if (!hasSessionId()) {
            Logger.e(LOG_TAG, "updateSubscribeTracks, skip because of sub-pc hasn't established");
        }
        try {
            JSONObject params = new JSONObject();
            JsonUtils.put(params, "tracks", TrackConsumer.toJsonArrayWithProfile(tracks, true));
            long signalBeginTime = System.currentTimeMillis();
            CallResult<JSONObject> result = requestSignal(SignalType.SET_SUB_TRACK_PROFILE, params);
            if (result.hasError()) {
                Logger.e(LOG_TAG, "updateSubscribeTracks error: " + result.error);
            }
            EventReporter.getInstance().reportSubTrackProfile(signalBeginTime, System.currentTimeMillis(), result.error, result.value);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Worker for removeConsumers2. Tracks still pending were never subscribed, so they are dropped
     * locally, reported to the observer as removed and taken out of the caller's list; the rest go
     * through removeConsumersInternal2. Failures are only logged.
     */
    private void removeConsumersNow(List<TrackConsumer> tracks, String action) {
        if (isClosed()) {
            return;
        }
        if (!hasSessionId()) {
            Logger.e(LOG_TAG, "unsub-tracks, skip because of sub-pc hasn't established");
        }
        if (tracks == null || tracks.isEmpty()) {
            Logger.i(LOG_TAG, "unsub-tracks, skip sub empty consumers");
            return;
        }

        // The loop works on a copy because it removes entries from mPendingConsumers.
        List<TrackConsumer> pendingConsumers = new ArrayList<>(mPendingConsumers.values());
        List<TrackConsumer> pendingRemovedConsumers = new ArrayList<>();
        for (TrackConsumer consumer : pendingConsumers) {
            if (tracks.remove(consumer)) {
                mPendingConsumers.remove(consumer.getTrackID());
                pendingRemovedConsumers.add(consumer);
            }
        }
        if (!pendingRemovedConsumers.isEmpty() && mObserver != null) {
            mObserver.onConsumersRemoved(pendingRemovedConsumers);
        }
        if (tracks.isEmpty()) {
            Logger.i(LOG_TAG, "sub-tracks, skip remove sub consumers all in pending");
            return;
        }

        OpResult res = removeConsumersInternal2(tracks, action);
        if (res != null && !res.isSuccess()) {
            Logger.e(LOG_TAG, res.toString());
        }
    }

    /**
     * Sets the local answer, then blocks for up to 6000 ms until one of three things happens:
     * WebRTC reports a set failure (20300), the server sends ON_SUB_PC_CONNECTED (value true), or
     * it sends ON_SUB_PC_DISCONNECTED (20300). If none happens, the result is 21004.
     */
    @WorkerThread
    private CallResult<Boolean> setLocalDescriptionAndWait(SessionDescription localSdp, final String transportId) throws InterruptedException {
        final CountDownLatch latch = new CountDownLatch(1);
        final CallResult<Boolean> result = new CallResult<>();

        // The listener is registered before setLocalDescription so that a connected notice sent
        // right after the answer is applied is not missed.
        NotifyListener listener = (event, data) -> {
            onSubPcEvent(transportId, result, latch, event, data);
        };

        List<SignalType> events = Arrays.asList(SignalType.ON_SUB_PC_CONNECTED, SignalType.ON_SUB_PC_DISCONNECTED);
        mSignalClient.addNotifyListener(new HashSet<>(events), listener);

        mPeerConnection.setLocalDescription(new SdpObserver() {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {
            }

            @Override
            public void onSetSuccess() {
                Logger.i(LOG_TAG, "sub-pc, setRemoteDescription success");
            }

            @Override
            public void onCreateFailure(String s) {
            }

            @Override
            public void onSetFailure(String s) {
                result.error = new OpResult(20300, s);
                latch.countDown();
            }
        }, localSdp);

        // The timeout is not checked here; after the listener is removed, the contents of result
        // decide the outcome.
        latch.await(6000, TimeUnit.MILLISECONDS);
        mSignalClient.removeNotifyListener(listener);

        // Neither a value nor an error means no matching notice arrived in time.
        if (result.value == null && result.error == null) {
            String err = "no sub-pc notification";
            result.error = new OpResult(21004, err);
        }
        return result;
    }

    /**
     * Notices for another pcid are ignored without counting down the latch, so a stale connection
     * cannot end the wait.
     */
    private static void onSubPcEvent(String transportId, CallResult<Boolean> result, CountDownLatch latch, SignalType event, JSONObject data) {
        String pcid = data.optString("pcid");

        if (TextUtils.isEmpty(pcid) || !pcid.equals(transportId)) {
            Logger.e(LOG_TAG, "sub-pc, receive message doesn't belong to me.");
            return;
        }

        Logger.i(LOG_TAG, "sub-pc, " + event.getValue());

        // Only the two event types registered in setLocalDescriptionAndWait reach this point, so
        // any other event is treated as the disconnect.
        if (event == SignalType.ON_SUB_PC_CONNECTED) {
            result.value = true;
        } else {
            String err = "sub-pc, " + event.getValue();
            result.error = new OpResult(20300, err);
        }

        latch.countDown();
    }
}
