/*
 * Plain holder for uplink video statistics: the track profile plus frame rate, bitrate, round-trip
 * time and loss rate as public ints, with toString printing every field for logging.
 */
package com.qiniu.droid.rtc;

public class QNLocalVideoTrackStats {
    /**
     * 上行视频 profile
     */
    public QNTrackProfile profile;

    /**
     * 上行视频帧率
     */
    public int uplinkFrameRate;

    /**
     * 上行视频码率
     */
    public int uplinkBitrate;

    /**
     * 上行视频传输延迟
     */
    public int uplinkRTT;

    /**
     * 上行视频丢包率
     */
    public int uplinkLostRate;

    @Override
    public String toString() {
        return "QNLocalVideoTrackStats{" + "profile=" + profile + ", uplinkFrameRate=" + uplinkFrameRate + ", uplinkBitrate=" + uplinkBitrate + ", uplinkRTT=" + uplinkRTT + ", uplinkLostRate=" + uplinkLostRate + '}';
    }
}
