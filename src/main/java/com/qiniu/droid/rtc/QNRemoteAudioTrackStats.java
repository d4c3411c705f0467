/*
 * Holds one remote audio track's uplink delay and loss and its downlink bitrate and loss as public
 * fields. toString lists the downlink fields first, unlike the declaration order.
 */
package com.qiniu.droid.rtc;

public class QNRemoteAudioTrackStats {
    /**
     * 音频上行网络延迟
     */
    public int uplinkRTT;

    /**
     * 音频上行丢包率
     */
    public int uplinkLostRate;

    /**
     * 下行音频码率
     */
    public int downlinkBitrate;

    /**
     * 下行音频丢包率
     */
    public int downlinkLostRate;

    @Override
    public String toString() {
        return "QNRemoteAudioTrackStats{" +
                "downlinkBitrate=" + downlinkBitrate +
                ", downlinkLostRate=" + downlinkLostRate +
                ", uplinkRTT=" + uplinkRTT +
                ", uplinkLostRate=" + uplinkLostRate +
                '}';
    }
}
