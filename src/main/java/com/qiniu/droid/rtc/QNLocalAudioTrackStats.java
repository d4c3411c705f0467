/*
 * Plain holder for uplink audio statistics: bitrate, round-trip time and loss rate as public ints,
 * with toString for logging.
 */
package com.qiniu.droid.rtc;

public class QNLocalAudioTrackStats {
    /**
     * 上行音频码率
     */
    public int uplinkBitrate;

    /**
     * 上行音频传输延迟
     */
    public int uplinkRTT;

    /**
     * 上行音频丢包率
     */
    public int uplinkLostRate;

    @Override
    public String toString() {
        return "QNLocalAudioTrackStats{" + "uplinkBitrate=" + uplinkBitrate + ", uplinkRTT=" + uplinkRTT + ", uplinkLostRate=" + uplinkLostRate + '}';
    }
}
