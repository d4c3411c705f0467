/*
 * Pairs the uplink and downlink network grades, with toString for logging.
 */
package com.qiniu.droid.rtc;

public class QNNetworkQuality {
    /**
     * 上行网络质量
     */
    public QNNetworkGrade uplinkNetworkGrade;

    /**
     * 下行网络质量
     */
    public QNNetworkGrade downlinkNetworkGrade;

    @Override
    public String toString() {
        return "QNNetworkQuality{" + "uplinkNetworkGrade=" + uplinkNetworkGrade + ", downlinkNetworkGrade=" + downlinkNetworkGrade + '}';
    }
}
