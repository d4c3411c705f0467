/*
 * Holds the local audio and video tracks for a direct live stream and turns them, together with
 * the stream id and URL, into the JSON sent to the server. The publish URL gets an internal query
 * parameter appended. The audioOnly flag and the tracks array are derived from which tracks are
 * set.
 */
package com.qiniu.droid.rtc;

import com.qiniu.droid.rtc.util.HashUtils;
import com.qiniu.droid.rtc.util.Logger;
import com.qiniu.droid.rtc.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 直推直播
 */
public class QNDirectLiveStreamingConfig extends QNLiveStreamingConfig {
    private static final String TAG = "QNDirectLiveStreamingConfig";

    private QNLocalAudioTrack mAudioTrack;
    private QNLocalVideoTrack mVideoTrack;

    // 附加到推流地址的 internal 参数值
    private boolean mInternalForward = true;

    /**
     * Picks & when the URL already has a query string and ? when it does not. For example,
     * "…/live?k=v" becomes "…/live?k=v&internal=true", while "…/live" becomes
     * "…/live?internal=true".
     */
    private String getPublishUrlInternal() {
        String internal = "";
        if (getUrl().contains("?")) {
            internal += "&internal=";
        } else {
            internal += "?internal=";
        }
        return getUrl() + internal + mInternalForward;
    }

    public QNLocalAudioTrack getAudioTrack() {
        return mAudioTrack;
    }

    public QNLocalVideoTrack getVideoTrack() {
        return mVideoTrack;
    }

    /**
     * Only the stream id and the URL feed the hash; the tracks do not, so configs that differ only
     * in their tracks hash alike.
     */
    @Override
    public int hashCode() {
        int result = 23;
        result = HashUtils.combine(result, mStreamID);
        result = HashUtils.combine(result, mUrl);
        return result;
    }

    public void setAudioTrack(QNLocalAudioTrack audioTrack) {
        mAudioTrack = audioTrack;
    }

    public void setVideoTrack(QNLocalVideoTrack videoTrack) {
        mVideoTrack = videoTrack;
    }

    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        JsonUtils.put(jsonObject, "id", getStreamID());
        JsonUtils.put(jsonObject, "publishUrl", getPublishUrlInternal());
        // True only when an audio track is set and no video track is set; with no tracks at all it
        // is false.
        JsonUtils.put(jsonObject, "audioOnly", null != getAudioTrack() && null == getVideoTrack());
        // The tracks key is left out entirely when neither track is set. When present, the audio
        // entry comes before the video entry.
        if (null != mAudioTrack || null != mVideoTrack) {
            JSONArray tracks = new JSONArray();
            if (null != mAudioTrack) {
                JSONObject trackObject = new JSONObject();
                JsonUtils.put(trackObject, "trackid", mAudioTrack.getTrackID());
                tracks.put(trackObject);
            }
            if (null != mVideoTrack) {
                JSONObject trackObject = new JSONObject();
                JsonUtils.put(trackObject, "trackid", mVideoTrack.getTrackID());
                tracks.put(trackObject);
            }
            JsonUtils.put(jsonObject, "tracks", tracks);
        }
        Logger.info(TAG, "QNDirectLiveStreamingConfig json : " + jsonObject.toString());
        return jsonObject;
    }
}
