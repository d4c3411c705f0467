/*
 * Carries one track's sampled statistics, such as bitrate, packet counts, round-trip time, loss
 * rates and jitter, plus a lazily created map of extra values. It renders them two ways: a compact
 * debug string, and a JSON object that reports only the track id, kind, round-trip time and the
 * loss rate that matches the track's kind.
 */
package com.qiniu.droid.rtc.stats;

import com.qiniu.droid.rtc.QNNetworkGrade;
import com.qiniu.droid.rtc.QNTrackKind;
import com.qiniu.droid.rtc.QNTrackProfile;
import com.qiniu.droid.rtc.util.JsonUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class TrackStats {
    public QNTrackKind kind;
    public QNTrackProfile profile;
    public int bitrate;
    public int sendCount;
    public int lostCount;
    public int frameCount;
    public int rtt;
    public int audioLostRate;
    public int videoLostRate;
    public int jitter;
    public String label;
    public String trackId;
    public long timestamp;
    public QNNetworkGrade networkGrade;
    /**
     * Stays null until the first putExtra call, so getExtras returns null for stats that never
     * received an extra.
     */
    private Map<String, Object> extras;

    public void putExtra(String key, Object value) {
        if (extras == null) {
            extras = new HashMap<>();
        }
        // A repeated key replaces the earlier value.
        extras.put(key, value);
    }

    public Map<String, Object> getExtras() {
        // Returns the live map, not a copy, so callers' changes show up in this object.
        return extras;
    }

    @Override
    public String toString() {
        // Field order is fixed: send count, video loss, jitter, bitrate, lost count, then frame
        // count and audio loss in a second group; for example a label "cam" gives "cam:
        // [10,2,5,800,1], [30,0]".
        return label + ": " + "["
                + sendCount + "," + videoLostRate + "," + jitter + "," + bitrate + "," + lostCount
                + "], [" + frameCount + "," + audioLostRate + "]";
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        JsonUtils.put(jsonObject, "track", trackId);
        // Lower-casing with a fixed English locale keeps the key stable on devices with other
        // default locales; kind must be set, or this line and the next throw a
        // NullPointerException.
        JsonUtils.put(jsonObject, "kind", kind.name().toLowerCase(Locale.ENGLISH));
        JsonUtils.put(jsonObject, "rtt", rtt);
        // Only one loss rate is written: the video rate for VIDEO tracks, the audio rate for every
        // other kind.
        JsonUtils.put(jsonObject, "lostRate", kind.equals(QNTrackKind.VIDEO) ? videoLostRate : audioLostRate);
        return jsonObject;
    }
}
