/*
 * A remote track as its consumer sees it: attachTrack hooks a WebRTC media track into the
 * inherited video or audio renderer, remotePause2 and remoteResume2 flip the muted state and the
 * track's enabled flag, and close2, remoteClose2 and destroy detach the sinks and drop references.
 * As the WebRTC decryptor observer, Decrypt either strips a trailing "QN" block and hands its
 * extra data to the CustomDecryptor, or lets that decryptor decrypt the frame, falling back to a
 * plain copy. The lock guards frameDecryptor between Decrypt and close2. Static helpers build JSON
 * arrays of consumers and parse profile lists.
 */
package com.qiniu.droid.rtc.room;

import com.qiniu.droid.rtc.QNRemoteTrack;
import com.qiniu.droid.rtc.QNTrackKind;
import com.qiniu.droid.rtc.QNTrackProfile;
import com.qiniu.droid.rtc.media.CustomDecryptor;
import com.qiniu.droid.rtc.stats.TrackState;
import com.qiniu.droid.rtc.renderer.video.listener.FirstFrameListener;
import com.qiniu.droid.rtc.report.Reportable;
import com.qiniu.droid.rtc.report.StatsReporter;
import com.qiniu.droid.rtc.util.HashUtils;
import com.qiniu.droid.rtc.util.JsonUtils;
import com.qiniu.droid.rtc.util.Logger;

import androidx.annotation.NonNull;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.AudioTrack;
import org.webrtc.FrameDecryptorImpl;
import org.webrtc.MediaStreamTrack;
import org.webrtc.VideoTrack;

public abstract class TrackConsumer extends TrackInfo implements Reportable, QNRemoteTrack, FirstFrameListener,
        FrameDecryptorImpl.DecryptorObserver {
    private MediaStreamTrack mediaTrack = null;
    private final Object lock = new Object();

    private String mediaTag;
    private JSONObject rtpParams;
    private CustomDecryptor frameDecryptor;

    private boolean paused = false;
    /**
     * Set by the close methods so later close, pause, resume and volume calls do nothing;
     * attachTrack clears it again.
     */
    private boolean closed;

    /**
     * Always returns 0; the result goes back through defrag.frame and defrag.frameSize.
     */
    @Override
    public int Decrypt(FrameDecryptorImpl.DecryptorInfo defrag) {
        ((Buffer)defrag.encryptedFrame).limit(defrag.encryptedSize);
        ((Buffer)defrag.frame).limit(defrag.frame.capacity());
        ((Buffer)defrag.frame).rewind();
        int frameLength = defrag.encryptedSize;
        int tagSize=0;
        // A tagged frame ends with extra data, then 'Q', 'N' and the big-endian length of that extra data
        if(frameLength > 6) {
            // Example: encryptedSize 100 with 10 bytes of extra data puts that data at 84..93, 'Q'
            // at 94, 'N' at 95 and the length at 96..99, so frameSize becomes 100 - 16 = 84.
            byte dgTag = defrag.encryptedFrame.get(frameLength - 6);
            byte nlTag = defrag.encryptedFrame.get(defrag.encryptedSize - 6 + 1);
            if(dgTag == (byte)'Q' && nlTag == (byte)'N'){
                // The caller's byte order is put back after the read.
                ByteOrder oldOrder = defrag.encryptedFrame.order();
                defrag.encryptedFrame.order(ByteOrder.BIG_ENDIAN);
                tagSize = defrag.encryptedFrame.getInt(defrag.encryptedSize - 6 + 2);
                defrag.encryptedFrame.order(oldOrder);
                // A length that is negative or not smaller than the bytes before the trailer is
                // ignored, and the frame is treated as untagged.
                if(tagSize < 0 || tagSize >= defrag.encryptedSize - 6) {
                    tagSize = 0;
                }
            }
        }
        if(tagSize > 0) {
            // Tagged frames are copied as they are, not decrypted; frameSize only hides the extra
            // data and trailer from whatever reads the frame next.
            defrag.frame.put(defrag.encryptedFrame);
            ((Buffer)defrag.frame).flip();
            defrag.frameSize = defrag.frame.remaining() - (tagSize + 6);

            synchronized (lock) {
                if (frameDecryptor != null) {
                    ByteBuffer extraData = ByteBuffer.allocate(tagSize);
                    ((Buffer)defrag.frame).position(defrag.frameSize);
                    defrag.frame.get(extraData.array(), 0, tagSize);
                    ((Buffer)defrag.frame).rewind();
                    frameDecryptor.onExtraData(extraData, tagSize);
                }
            }
        }
        else {
            int nDecryptedSize = 0;
            synchronized (lock) {
                if (frameDecryptor != null) {
                    nDecryptedSize = frameDecryptor.decrypt(defrag.encryptedFrame, defrag.encryptedSize, defrag.frame);
                }
            }
            // A result of zero or less, or no decryptor at all, falls back to passing the
            // encrypted bytes through unchanged.
            if(nDecryptedSize > 0) {
                defrag.frameSize = nDecryptedSize;
            }
            else {
                defrag.frame.put(defrag.encryptedFrame);
                ((Buffer)defrag.frame).flip();
                defrag.frameSize = defrag.encryptedSize;
            }
        }
        return 0;
    }

    /**
     * Asks the decryptor for the output size and falls back to the encrypted size when there is no
     * decryptor or it returns 0. The field is read once into a local, without the lock.
     */
    @Override
    public int GetMaxByteSize(int nEncryptedSize) {
        int nSize = 0;
        CustomDecryptor decryptor = frameDecryptor;
        if (decryptor != null) {
            nSize = decryptor.getMaxDecryptedSize(nEncryptedSize);
        }

        if (nSize != 0) {
            return nSize;
        }
        return nEncryptedSize;
    }


    /**
     * The track is cast by getKind(), so a VIDEO consumer must receive a VideoTrack and an AUDIO
     * one an AudioTrack. Registering this object as the first-frame listener is what makes
     * onFirstFrameDecoded report.
     */
    public void attachTrack(@NonNull MediaStreamTrack track) {
        mediaTrack = track;
        closed = false;
        if (QNTrackKind.VIDEO.equals(getKind())) {
            ((VideoTrack)mediaTrack).addSink(getVideoRenderer());
            getVideoRenderer().setFirstFrameListener(this);
        } else if (QNTrackKind.AUDIO.equals(getKind())) {
            ((AudioTrack)mediaTrack).addSink(getAudioRenderer());
        }
    }

    @Override
    public void onFirstFrameDecoded() {
        StatsReporter.getInstance().recordFirstFrameDecoded(getTrackID());
        Logger.d("Consumer", "onFrame recordFirstFrameDecoded");
    }

    public String getMediaTag() {
        return mediaTag;
    }

    public JSONObject getRtpParams() {
        return rtpParams;
    }

    @Override
    public void destroy() {
        if (mediaTrack != null) {
            // Sinks are removed while mediaTrack is still set, before super.destroy runs.
            if (QNTrackKind.VIDEO.equals(getKind())) {
                ((VideoTrack)mediaTrack).removeSink(getVideoRenderer());
            } else if (QNTrackKind.AUDIO.equals(getKind())) {
                ((AudioTrack)mediaTrack).removeSink(getAudioRenderer());
            }
        }
        super.destroy();
        rtpParams = null;
        if (mediaTrack != null) {
            mediaTrack = null;
        }
    }

    /**
     * Does nothing on a second call. Only audio consumers clear the decryptor, and they do it
     * under the lock so a Decrypt call in progress finishes with a consistent value.
     */
    public void close2() {
        Logger.i("Consumer", "close()");
        if (closed) {
            return;
        }

        if (QNTrackKind.AUDIO.equals(getKind())) {
            synchronized (lock) {
                frameDecryptor = null;
            }
        }

        closed = true;
        destroy();
    }

    @Override
    public boolean equals(Object obj) {
        // A consumer with a null trackId is not equal to anything, not even itself.
        if (trackId == null) {
            return false;
        }
        boolean equals = false;
        if (obj instanceof TrackConsumer) {
            TrackConsumer other = (TrackConsumer) obj;
            equals = trackId.equals(other.trackId);
            // When this consumer has no mediaTag, only the track ids are compared.
            if (mediaTag == null) {
                return equals;
            }
            equals = equals && mediaTag.equals(other.mediaTag);
        }
        return equals;
    }

    public void remoteClose2() {
        Logger.i("Consumer", "remoteClose()");
        if (closed) {
            return;
        }
        closed = true;
        destroy();
    }

    /**
     * Does nothing if the consumer is closed or already paused. The track is read into a local so
     * a concurrent destroy that nulls the field cannot fail between the check and the call.
     */
    public void remotePause2() {
        Logger.i("Consumer", "remotePause()");
        if (!closed && !paused) {
            paused = true;
            setMuted(true);
            MediaStreamTrack track = mediaTrack;
            if (track != null) {
                track.setEnabled(false);
            }
        }
    }

    /**
     * Mirrors remotePause2: it acts only when the consumer is open and paused.
     */
    public void remoteResume2() {
        Logger.i("Consumer", "remoteResume()");
        if (!closed && paused) {
            paused = false;
            setMuted(false);
            MediaStreamTrack track = mediaTrack;
            if (track != null) {
                track.setEnabled(true);
            }
        }
    }

    @Override
    public int hashCode() {
        return HashUtils.hash(HashUtils.hash(23, trackId), mediaTag);
    }

    @Override
    public String toString() {
        return "[ userId : " + userId + ", trackId: " + trackId + ", mute: " + isMuted() + "]";
    }

    public void setMediaTag(String mediaTag) {
        this.mediaTag = mediaTag;
    }

    public void setRtpParams(JSONObject rtpParams) {
        this.rtpParams = rtpParams;
    }

    /**
     * Only applies to open audio consumers; the volume is passed straight to AudioTrack.setVolume.
     */
    public void setRemoteOutVolume2(double volume) {
        Logger.i("Consumer", "setRemoteOutVolume() " + volume);
        if (!closed && QNTrackKind.AUDIO.equals(getKind())) {
            MediaStreamTrack track = mediaTrack;
            if (track != null) {
                ((AudioTrack)track).setVolume(volume);
            }
        }
    }

    public static JSONArray toJsonArray(Collection<TrackConsumer> consumers) {
        JSONArray array = new JSONArray();
        for (TrackConsumer consumer : consumers) {
            JSONObject obj = new JSONObject();
            JsonUtils.put(obj, "trackid", consumer.getTrackID());
            // The kind is written as its lower-case enum name, for example "video".
            JsonUtils.put(obj, "kind", consumer.getKind().name().toLowerCase(Locale.ENGLISH));
            JsonUtils.put(obj, "rtpparams", consumer.getRtpParams());
            array.put(obj);
        }
        return array;
    }

    public static JSONArray toJsonArrayWithProfile(Collection<TrackConsumer> consumers, boolean force) {
        JSONArray array = new JSONArray();
        for (TrackConsumer consumer : consumers) {
            JSONObject obj = new JSONObject();
            JsonUtils.put(obj, "trackid", consumer.getTrackID());

            // Without force, each entry holds only "trackid"; with force, profile and mode are
            // added when a matching state exists, and mode is "maintain" for a selected state and
            // "auto" otherwise.
            if (force) {
                TrackState track = findFirstEnabledTrack(consumer);
                if (track != null) {
                    JsonUtils.put(obj, "profile", track.getProfile().getValue());
                    boolean selected = track.isSelected();
                    JsonUtils.put(obj, "mode", selected ? "maintain" : "auto");
                }
            }
            array.put(obj);
        }
        return array;
    }

    /**
     * Returns the first state whose isMuted() is true, cast to ProfileTrackState, or null when the
     * list is null or nothing matches; every entry it returns must be a ProfileTrackState.
     */
    public static ProfileTrackState findFirstEnabledTrack(TrackInfo track) {
        int index = 0;
        while (track.getTrackStates() != null && index < track.getTrackStates().size()) {
            TrackState trackState = (TrackState) track.getTrackStates().get(index);
            if (trackState.isMuted()) {
                return (ProfileTrackState) track.getTrackStates().get(index);
            }
            ++index;
        }
        return null;
    }

    public static List<ProfileTrackState> parseTrackProfiles(JSONArray jsonArray) {
        List<ProfileTrackState> profiles = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            String profile = jsonArray.optString(i);
            // Each name is upper-cased with Locale.ENGLISH and matched with valueOf, so a string
            // that is not a QNTrackProfile constant throws IllegalArgumentException.
            profiles.add(new ProfileTrackState(QNTrackProfile.valueOf(profile.toUpperCase(Locale.ENGLISH))));
        }
        return profiles;
    }

    /**
     * The report only identifies the track, by "track_id".
     */
    @Override
    public JSONObject toReportJson() {
        JSONObject cmd = new JSONObject();
        JsonUtils.put(cmd, "track_id", getTrackID());
        return cmd;
    }
}
