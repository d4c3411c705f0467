/*
 * Keeps one remote user's identity and a map of that user's remote tracks, keyed by track ID, and
 * applies server-side track changes to that map. addConsumers merges incoming tracks: it keeps
 * only those for this user, replaces a stored track when its version changes, and applies the mute
 * state. The remove, enable/disable, state and profile methods each look tracks up by ID and
 * ignore IDs that are unknown or empty. remoteClose3 and close3 share one closed flag, so only the
 * first of them to run tears down the tracks. Identity, equality and hashing depend only on
 * userId.
 */
package com.qiniu.droid.rtc.room;

import android.text.TextUtils;

import com.qiniu.droid.rtc.QNRemoteAudioTrack;
import com.qiniu.droid.rtc.QNRemoteTrack;
import com.qiniu.droid.rtc.QNRemoteUser;
import com.qiniu.droid.rtc.QNRemoteVideoTrack;
import com.qiniu.droid.rtc.QNTrackProfile;
import com.qiniu.droid.rtc.track.RemoteTrackImpl;
import com.qiniu.droid.rtc.util.HashUtils;
import com.qiniu.droid.rtc.util.Logger;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemotePeer implements QNRemoteUser {
    private static final String TAG = "RemotePeer";

    private String userId;

    private String userData;

    private String extraData;

    private long sequence;

    /**
     * Holds at most one consumer per track ID; a later put for the same ID replaces the entry. The
     * audio and video getters filter these values by interface type.
     */
    private Map<String, TrackConsumer> tracks = new HashMap<>();

    /**
     * Set by either close method and never cleared, so the teardown of tracks happens at most once
     * over this object's life.
     */
    private boolean closed;

    public RemotePeer() {
    }

    public RemotePeer(String userId, String userData, String extraData) {
        this();

        this.userId = userId;
        this.userData = userData;
        this.extraData = extraData;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public TrackConsumer getTrack(String trackId) {
        return tracks.get(trackId);
    }

    /**
     * Merges reqConsumers into the map. Newly stored consumers go to outAdds, and replaced ones go
     * to outModifies. Entries with an empty track ID or user ID, or with a null kind, are skipped
     * with a warning. Entries belonging to another user are skipped silently. A request whose ID
     * and version both match a stored track adds nothing to either list, but it still updates the
     * mute state.
     */
    public void addConsumers(@NonNull List<TrackConsumer> reqConsumers, @NonNull List<TrackConsumer> outAdds, List<TrackConsumer> outModifies) {
        Logger.i(TAG, "addConsumerList()");

        for (TrackConsumer reqConsumer: reqConsumers) {
            String trackId = reqConsumer.getTrackID();

            if (TextUtils.isEmpty(trackId)) {
                Logger.w(TAG, "skip, no track Id");
                continue;
            }
            if (reqConsumer.getKind() == null) {
                Logger.w(TAG, "skip, no kind info");
                continue;
            }

            if (TextUtils.isEmpty(reqConsumer.getUserID())) {
                Logger.w(TAG, "skip, no user Id");
                continue;
            }

            // The filter lets a caller pass one list holding every user's consumers to each peer
            // in turn.
            if (!reqConsumer.getUserID().equals(getUserID())) {
                continue;
            }

            TrackConsumer consumer = tracks.get(trackId);
            if (null == consumer) {
                consumer = reqConsumer;
                outAdds.add(consumer);
                tracks.put(trackId, consumer);
            } else {
                // For example, stored version "v1" and request "v2": the old consumer goes to
                // outModifies and the request becomes the stored track and goes to outAdds. If the
                // stored version is empty, the stored consumer is kept whatever the new version
                // is.
                String oldMediaTag = consumer.getVersion();

                String newMediaTag = reqConsumer.getVersion();
                // a consumer with a different version replaces the stored one
                if (!TextUtils.isEmpty(oldMediaTag) && !oldMediaTag.equals(newMediaTag)) {
                    outModifies.add(consumer);
                    Logger.i(TAG, "replace old consumer " + consumer.getTrackID() + ", version: " + oldMediaTag);

                    consumer = reqConsumer;
                    outAdds.add(consumer);

                    tracks.put(trackId, reqConsumer);
                }
            }

            // Runs for new, replaced and unchanged tracks alike. For an unchanged track it acts on
            // the stored instance, not the request object.
            if (reqConsumer.isMuted()) {
                consumer.remotePause2();
            } else {
                consumer.remoteResume2();
            }
        }
    }

    /**
     * Returns only the consumers that were actually stored, after calling remoteClose2 on each.
     * Unknown or empty IDs contribute nothing.
     */
    public List<TrackConsumer> removeTracks(@NonNull List<TrackConsumer> reqConsumers) {
        List<TrackConsumer> deletedConsumers = new ArrayList<>();

        for (TrackConsumer consumer: reqConsumers) {
            if (TextUtils.isEmpty(consumer.getTrackID())) {
                continue;
            }

            TrackConsumer trackConsumer = tracks.remove(consumer.getTrackID());
            if (null != trackConsumer) {
                trackConsumer.remoteClose2();

                deletedConsumers.add(trackConsumer);
            }
        }

        return deletedConsumers;
    }

    /**
     * Marks each matching stored track as subscribed and returns them. This assumes every stored
     * consumer is a RemoteTrackImpl. disableTracks mirrors it with false.
     */
    public List<TrackConsumer> enableTracks(@NonNull List<TrackConsumer> subs) {
        List<TrackConsumer> consumers = new ArrayList<>();

        for (TrackConsumer sub: subs) {
            if (TextUtils.isEmpty(sub.getTrackID())) {
                continue;
            }

            TrackConsumer consumer = tracks.get(sub.getTrackID());
            if (null != consumer) {
                ((RemoteTrackImpl) consumer).setSubscribed(true);

                consumers.add(consumer);
            }
        }

        return consumers;
    }

    public List<TrackConsumer> disableTracks(@NonNull List<TrackConsumer> unsubs) {
        List<TrackConsumer> consumers = new ArrayList<>();

        for (TrackConsumer unsub: unsubs) {
            if (TextUtils.isEmpty(unsub.getTrackID())) {
                continue;
            }

            TrackConsumer consumer = tracks.get(unsub.getTrackID());
            if (null != consumer) {
                ((RemoteTrackImpl) consumer).setSubscribed(false);

                consumers.add(consumer);
            }
        }

        return consumers;
    }

    /**
     * Ends every track through remoteClose2 and then empties the map. It returns at once if close3
     * or this method has already run.
     */
    public void remoteClose3() {
        Logger.i(TAG, "remoteClose()");

        if (closed) {
            return;
        }

        closed = true;

        for (TrackConsumer consumer: tracks.values()) {
            consumer.remoteClose2();
        }
        tracks.clear();
    }

    /**
     * Same once-only teardown as remoteClose3, but each track gets close2 instead of remoteClose2.
     */
    public void close3() {
        Logger.i(TAG, "close()");

        if (closed) {
            return;
        }

        closed = true;

        for (TrackConsumer consumer: tracks.values()) {
            consumer.close2();
        }

        tracks.clear();
    }

    /**
     * Applies only the muted flag from each request to the stored track of the same ID, and
     * returns the stored tracks that were touched.
     */
    public List<TrackConsumer> updateTrackStates(@NonNull List<TrackConsumer> remoteTracks) {
        List<TrackConsumer> modifiedConsumers = new ArrayList<>();
        for (TrackConsumer modifiedTrack: remoteTracks) {
            if (TextUtils.isEmpty(modifiedTrack.getTrackID())) {
                Logger.w(TAG, "skip, no track Id");
                continue;
            }

            TrackConsumer consumer = tracks.get(modifiedTrack.getTrackID());
            if (null != consumer) {
                if (modifiedTrack.isMuted()) {
                    consumer.remotePause2();
                } else {
                    consumer.remoteResume2();
                }

                modifiedConsumers.add(consumer);
            }
        }

        return modifiedConsumers;
    }

    /**
     * Returns the stored track after setting its profile, or null when the ID is empty or not
     * stored.
     */
    public TrackConsumer applyProfile(@NonNull TrackConsumer profileChanged, QNTrackProfile profile) {
        if (TextUtils.isEmpty(profileChanged.getTrackID())) {
            Logger.w(TAG, "skip, no track Id");
            return null;
        }

        TrackConsumer consumer = tracks.get(profileChanged.getTrackID());
        if (consumer != null) {
            consumer.setProfile(profile);

            return consumer;
        }

        return null;
    }

    /**
     * A peer with a null userId equals nothing, not even itself. Otherwise two peers are equal
     * when their user IDs match, whatever tracks they hold.
     */
    @Override
    public boolean equals(Object obj) {
        if (null == userId) {
            return false;
        }

        if (obj instanceof RemotePeer) {
            RemotePeer rhs = (RemotePeer) obj;

            return userId.equals(rhs.userId);
        }

        return false;
    }

    @Override
    public List<QNRemoteAudioTrack> getAudioTracks() {
        List<QNRemoteAudioTrack> remoteAudioTracks = new ArrayList<>();
        for (QNRemoteTrack track : tracks.values()) {
            if (track instanceof QNRemoteAudioTrack) {
                remoteAudioTracks.add((QNRemoteAudioTrack) track);
            }
        }
        return remoteAudioTracks;
    }

    @Override
    public String getUserData() {
        return userData;
    }

    @Override
    public String getUserID() {
        return userId;
    }

    @Override
    public List<QNRemoteVideoTrack> getVideoTracks() {
        List<QNRemoteVideoTrack> remoteVideoTracks = new ArrayList<>();
        for (QNRemoteTrack track : tracks.values()) {
            if (track instanceof QNRemoteVideoTrack) {
                remoteVideoTracks.add((QNRemoteVideoTrack) track);
            }
        }
        return remoteVideoTracks;
    }

    /**
     * Hashes only userId, which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        return HashUtils.hash(23, userId);
    }

    @Override
    public String toString() {
        if (!TextUtils.isEmpty(userData)) {
            return "[ userId : " + userId + ", userData: " + userData + "]";
        }
        return "[ userId : " + userId + "]";
    }

    /**
     * Returns a fresh list, so callers can iterate it while this peer's map changes.
     */
    public List<TrackConsumer> getTracks() {
        return new ArrayList<>(tracks.values());
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }
}
