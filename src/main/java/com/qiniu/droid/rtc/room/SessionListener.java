/*
 * Declares the callbacks a room session uses to tell a single listener about its own start, stop
 * and status, about remote peers joining, leaving and reconnecting, and about track publish,
 * subscribe, mute and list changes. It also covers media relay state, forward and merge jobs,
 * statistics, notifications and custom messages, on top of the error callbacks inherited from
 * SessionErrorListener.
 */
package com.qiniu.droid.rtc.room;

import com.qiniu.droid.rtc.QNCustomMessage;
import com.qiniu.droid.rtc.QNMediaRelayState;
import com.qiniu.droid.rtc.QNTrack;
import com.qiniu.droid.rtc.core.SessionErrorListener;
import com.qiniu.droid.rtc.core.SessionEvent;
import com.qiniu.droid.rtc.stats.TrackStats;

import androidx.annotation.NonNull;

import java.util.List;

import org.webrtc.MediaStreamTrack;

/**
 * Callback set a room session reports through, on top of the error callbacks it inherits.
 * Parameters marked NonNull are passed non-null by the declaration.
 */
public interface SessionListener extends SessionErrorListener {

    void onStart();

    void onLayerChanged(int layer);

    void onUserJoined(@NonNull RemotePeer peer);

    /**
     * Carries one stats object, while onTrackStatsUpdated carries a whole list.
     */
    void onTrackStatsAvailable(TrackStats stats);

    void onForwardJobConnected(String jobId);

    void onMediaRelayStateChanged(String roomName, QNMediaRelayState state);

    void onSessionEvent(String userId, SessionEvent event);

    void onTracksPublished(@NonNull String userId, @NonNull List<QNTrack> tracks);

    /**
     * Delivers the raw WebRTC track keyed by its track id, separate from the QNTrack lists the
     * other track callbacks pass.
     */
    void onRemoteTrackReceived(String trackId, MediaStreamTrack track);

    void onTracksAdded(@NonNull List<QNTrack> tracks);

    void onStop();

    void onUserLeft(@NonNull RemotePeer peer);

    void onForwardJobDisconnected(String jobId);

    void onTracksUnpublished(@NonNull String userId, @NonNull List<QNTrack> tracks);

    void onTracksRemoved(@NonNull List<QNTrack> tracks);

    void onUserReconnecting(@NonNull RemotePeer peer);

    void onMergeJobConnected(String jobId);

    void onTracksSubscribed(@NonNull String userId, @NonNull List<QNTrack> tracks);

    void onTracksUpdated(@NonNull List<QNTrack> tracks);

    void onUserReconnected(@NonNull RemotePeer peer);

    void onMergeJobDisconnected(String jobId);

    void onTracksUnsubscribed(@NonNull String userId, @NonNull List<QNTrack> tracks);

    void onTracksDropped(@NonNull List<QNTrack> tracks);

    void onStatusChanged(String status);

    /**
     * Unlike the other track-list callbacks, neither argument is marked NonNull, so an
     * implementation should handle null.
     */
    void onTracksMuted(String userId, List<QNTrack> tracks);

    void onTrackStatsUpdated(List<TrackStats> statsList);

    void onNotification(String message);

    void onCustomMessages(List<QNCustomMessage> messages);
}
