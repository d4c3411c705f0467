/*
 * Produces a local SDP offer by building a short-lived PeerConnection used only for that purpose.
 * createOffer() configures it with an empty ICE server list and asks for an offer that receives
 * audio and video. The creator passes itself as both the connection observer and the SDP observer.
 * The result arrives in onCreateSuccess or onCreateFailure; each disposes the connection before
 * reporting to the OfferListener. Connection events are ignored, and release() disposes any
 * pending connection and drops the listener and factory.
 */
package com.qiniu.droid.rtc.core;

import androidx.annotation.WorkerThread;
import androidx.annotation.NonNull;

import com.qiniu.droid.rtc.util.Logger;

import java.util.ArrayList;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpTransceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

public class SdpOfferCreator implements PeerConnection.Observer, SdpObserver {
    private OfferListener listener;
    private PeerConnectionFactory factory;
    /**
     * Non-null only from createOffer until the first create callback or release().
     */
    private PeerConnection peerConnection;  //只在创建offer时使用。

    public SdpOfferCreator(OfferListener listener, PeerConnectionFactory factory) {
        this.listener = listener;
        this.factory = factory;
    }

    /**
     * Nulling the field after dispose makes later calls, from the other callback or from
     * release(), skip it instead of disposing twice.
     */
    private void disposePeerConnection() {
        if (peerConnection != null) {
            peerConnection.dispose();
            peerConnection = null;
        }
    }

    @WorkerThread
    public void createOffer() {
        // The server list is empty; the connection is disposed as soon as the offer exists, so no
        // gathered candidates are ever used.
        PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(new ArrayList<>());
        rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
        rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        rtcConfig.keyType = PeerConnection.KeyType.ECDSA;
        rtcConfig.iceTransportsType = PeerConnection.IceTransportsType.ALL;

        // The factory can return null; that case is reported through the listener with code 20300
        // instead of throwing.
        peerConnection = factory.createPeerConnection(rtcConfig, this);
        if (peerConnection != null) {
            MediaConstraints constraints = new MediaConstraints();
            // Both receive flags are mandatory, so the offer asks for audio and video even though
            // no local tracks are added to this connection.
            constraints.mandatory.add(new MediaConstraints.KeyValuePair(
                    "OfferToReceiveAudio", "true"));
            constraints.mandatory.add(new MediaConstraints.KeyValuePair(
                    "OfferToReceiveVideo", "true"));
            peerConnection.createOffer(this, constraints);
        } else {
            notifyError(new RtcError(20300, "device, can't get peerConnection"));
        }
    }

    public void release() {
        disposePeerConnection();
        // With the listener null, any create callback arriving after release is dropped, because
        // notifyError and onCreateSuccess both check it.
        listener = null;
        factory = null;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        Logger.debug("RTCDevice", "onCreateSuccess()");
        // Disposal comes first, so the temporary connection is already gone when the listener
        // receives the offer.
        disposePeerConnection();
        if (null != listener) {
            listener.onOfferCreated(sessionDescription);
        }
    }

    @Override
    public void onCreateFailure(String s) {
        Logger.debug("RTCDevice", "onCreateFailure() " + s);
        disposePeerConnection();
        // Reuses code 20300 from the null-connection case and prefixes the WebRTC failure text
        // with "device, ".
        notifyError(new RtcError(20300, "device, " + s));
    }

    /**
     * This and the remaining observer callbacks are empty; only the offer result matters here.
     */
    @Override
    public void onSignalingChange(PeerConnection.SignalingState signalingState) {

    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {

    }

    @Override
    public void onIceConnectionReceivingChange(boolean b) {

    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {

    }

    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {

    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {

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
    public void onSetSuccess() {

    }

    @Override
    public void onSetFailure(String s) {

    }

    @Override
    public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {

    }

    @Override
    public void onTrack(RtpTransceiver transceiver) {

    }

    private void notifyError(@NonNull RtcError error) {
        if (null != listener) {
            listener.onError(error);
        }
    }

    /**
     * Adds the success callback to SessionErrorListener, whose onError receives every failure from
     * this class.
     */
    public interface OfferListener extends SessionErrorListener {
        void onOfferCreated(SessionDescription sdp);
    }
}
