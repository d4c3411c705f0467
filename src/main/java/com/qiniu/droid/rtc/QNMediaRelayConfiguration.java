/*
 * Describes a media relay as one source room and a list of destination rooms. The constructor
 * throws a RuntimeException for a null source, and setSrcRoomInfo replaces the source later. The
 * destination list is handed out by reference, so changes made through it show up in this
 * configuration, and add accepts duplicates.
 */
package com.qiniu.droid.rtc;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体流转发配置
 */
public class QNMediaRelayConfiguration {
    private QNMediaRelayInfo mSourceInfo;
    private final List<QNMediaRelayInfo> mDestinationInfoList;

    public QNMediaRelayConfiguration(QNMediaRelayInfo srcInfo) {
        if (srcInfo == null) {
            throw new RuntimeException("SourceInfo must not be null !!!");
        }
        this.mSourceInfo = srcInfo;
        mDestinationInfoList = new ArrayList<>();
    }

    /**
     * 添加转发目标房间
     *
     * @param destRoomInfo 目标房间信息
     */
    public void addDestRoomInfo(QNMediaRelayInfo destRoomInfo) {
        mDestinationInfoList.add(destRoomInfo);
    }

    /**
     * 获取转发目标房间信息列表
     *
     * @return 目标房间信息列表
     */
    public List<QNMediaRelayInfo> getDestRoomInfoList() {
        return mDestinationInfoList;
    }

    /**
     * 获取转发源房间信息
     *
     * @return 源房间信息
     */
    public QNMediaRelayInfo getSrcRoomInfo() {
        return mSourceInfo;
    }

    /**
     * 删除转发目标房间
     *
     * @param destRoomInfo 目标房间信息
     */
    public void removeDestRoomInfo(QNMediaRelayInfo destRoomInfo) {
        // Removes the first entry equal by equals; QNMediaRelayInfo does not override equals, so
        // this needs the same instance that was added.
        mDestinationInfoList.remove(destRoomInfo);
    }

    /**
     * 设置转发源房间
     *
     * @param srcRoomInfo 源房间信息
     */
    public void setSrcRoomInfo(QNMediaRelayInfo srcRoomInfo) {
        this.mSourceInfo = srcRoomInfo;
    }
}
