/*
 * Holds one remote video track's profile, downlink frame rate, bitrate and loss, and uplink delay
 * and loss as public fields. toString prints them in declaration order, and shows profile through
 * its own toString or as "null".
 */
package com.qiniu.droid.rtc;

public class QNRemoteVideoTrackStats {
    /**
     * 视频轨道档位
     */
    public QNTrackProfile profile;

    /**
     * 视频帧率
     */
    public int downlinkFrameRate;

    /**
     * 下行视频码率
     */
    public int downlinkBitrate;

    /**
     * 下行视频的丢包率
     */
    public int downlinkLostRate;

    /**
     * 视频上行网络延迟
     */
    public int uplinkRTT;

    /**
     * 视频上行丢包率
     */
    public int uplinkLostRate;

    @Override
    public String toString() {
        return "QNRemoteVideoTrackStats{" +
                "profile=" + profile +
                ", downlinkFrameRate=" + downlinkFrameRate +
                ", downlinkBitrate=" + downlinkBitrate +
                ", downlinkLostRate=" + downlinkLostRate +
                ", uplinkRTT=" + uplinkRTT +
                ", uplinkLostRate=" + uplinkLostRate +
                '}';
    }
}
