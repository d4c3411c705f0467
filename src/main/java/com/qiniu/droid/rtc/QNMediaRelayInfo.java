package com.qiniu.droid.rtc;

/**
 * 媒体流转发房间信息
 */
public class QNMediaRelayInfo {

    // 房间名
    private final String mRoomName;
    // 房间 token
    private final String mRelayToken;

    /**
     * 创建媒体流转发房间信息
     *
     * @param strRoomName 房间名
     * @param roomToken   房间 token
     */
    public QNMediaRelayInfo(String strRoomName, String roomToken) {
        // Neither value is checked. Both stay fixed once the object is built.
        this.mRoomName = strRoomName;
        this.mRelayToken = roomToken;
    }

    /**
     * 获取房间 token
     *
     * @return 房间 token
     */
    public String getRelayToken() {
        return mRelayToken;
    }

    /**
     * 获取房间名
     *
     * @return 房间名
     */
    public String getRoomName() {
        return mRoomName;
    }
}
