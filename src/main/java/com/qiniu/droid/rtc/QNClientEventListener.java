package com.qiniu.droid.rtc;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Room event callbacks; each remote user is identified by the remoteUserID string.
 */
public interface QNClientEventListener {
    /**
     * 房间状态变更的回调。例如：断开、重连、重连成功等
     *
     * @param state 当前房间状态
     * @param info  断开状态信息
     */
    void onConnectionStateChanged(QNConnectionState state, @Nullable QNConnectionDisconnectedInfo info);

    /**
     * 接收到房间内自定义消息的回调
     *
     * @param message 消息内容
     */
    void onMessageReceived(QNCustomMessage message);

    /**
     * 远端用户加入房间时的回调
     *
     * @param remoteUserID 远端用户 id
     * @param userData     用户信息数据
     */
    void onUserJoined(String remoteUserID, String userData);

    /**
     * 远端用户重连中的回调
     *
     * @param remoteUserID 远端用户 id
     */
    void onUserReconnecting(String remoteUserID);

    /**
     * 远端用户重新连接成功的回调
     *
     * @param remoteUserID 远端用户 id
     */
    void onUserReconnected(String remoteUserID);

    /**
     * 远端用户离开房间时的回调
     *
     * @param remoteUserID 远端用户 id
     */
    void onUserLeft(String remoteUserID);

    /**
     * 远端用户发布音视频时的回调
     *
     * @param remoteUserID 远端用户 id
     * @param eventList    发布的音视频列表
     */
    void onUserPublished(String remoteUserID, List<QNRemoteTrack> eventList);

    /**
     * 远端用户取消发布音视频时的回调
     *
     * @param remoteUserID 远端用户 id
     * @param eventList    取消发布的音视频列表
     */
    void onUserUnpublished(String remoteUserID, List<QNRemoteTrack> eventList);

    /**
     * 订阅远端音视频 Track 时的回调
     *
     * @param remoteUserID    远端用户 id
     * @param remoteAudioList 订阅成功的远端音频列表
     * @param remoteVideoList 订阅成功的远端视频列表
     */
    void onSubscribed(String remoteUserID, List<QNRemoteAudioTrack> remoteAudioList, List<QNRemoteVideoTrack> remoteVideoList);

    /**
     * 转推状态变更回调
     *
     * @param mergeJobId 转推任务 id
     * @param state      转推任务状态
     */
    void onMediaRelayStateChanged(String mergeJobId, QNMediaRelayState state);
}
