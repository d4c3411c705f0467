/*
 * Wraps a RoomEngine as the public client. Room, publish, subscribe, messaging, live-streaming,
 * media-relay and statistics calls all go straight to the engine. The engine reports back through
 * one anonymous EngineListener, which the constructor registers. That listener forwards user,
 * track, message, connection and relay events to the client event listener fixed at construction,
 * and sends audio route changes to the separately set RTC event listener. Along the way it casts
 * generic tracks to remote track types and turns a bare disconnect code into a
 * QNConnectionDisconnectedInfo that carries a reason.
 */
package com.qiniu.droid.rtc;

import com.qiniu.droid.rtc.logging.Logger;
import com.qiniu.droid.rtc.core.RoomEngine;
import com.qiniu.droid.rtc.stats.EngineListener;
import com.qiniu.droid.rtc.stats.TrackStats;
import com.qiniu.droid.rtc.model.QNAudioDevice;
import com.qiniu.droid.rtc.statistics.ClientStatsProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * QNRTCClient 是 QNRTC SDK 的核心类。主要功能有：房间管理（加入或离开房间），音视频的发布和订阅，发送自定义消息，配置属性等。
 *
 */
public class QNRTCClient implements ClientStatsProvider {
    private static final String TAG = "QNRTCClient";
    /**
     * Not final and set only through setRTCEventListener, so it stays null until then. The engine
     * listener reads it only for audio route changes, and skips them while it is null.
     */
    private QNRTCEventListener mRTCEventListener;
    /**
     * Fixed at construction and may be null. Every forwarding callback and
     * checkToCallbackDisconnected check it before use, so a null listener quietly discards all of
     * those events.
     */
    private final QNClientEventListener mClientEventListener;
    private final RoomEngine mEngine;
    /**
     * The only path from the engine back to this client. The constructor registers it, and the
     * callbacks with bodies translate engine types into the client listener's types before
     * forwarding.
     */
    private EngineListener mEngineEventListener = new EngineListener() {
        @Override
        public void onError(int code, String message) {

        }

        @Override
        public void onStatisticsUpdated(TrackStats stats) {

        }

        @Override
        public void onLocalPublished(List<QNTrack> localTracks) {

        }

        @Override
        public void onRemoteUserJoined(String remoteUserId, String userData) {
            if (mClientEventListener != null) {
                mClientEventListener.onUserJoined(remoteUserId, userData);
            }
        }

        @Override
        public void onRemoteUserLeft(String remoteUserId) {
            if (mClientEventListener != null) {
                mClientEventListener.onUserLeft(remoteUserId);
            }
        }

        @Override
        public void onRemoteUserReconnecting(String remoteUserId) {
            if (mClientEventListener != null) {
                mClientEventListener.onUserReconnecting(remoteUserId);
            }
        }

        @Override
        public void onRemoteUserReconnected(String remoteUserId) {
            if (mClientEventListener != null) {
                mClientEventListener.onUserReconnected(remoteUserId);
            }
        }

        @Override
        public void onRemotePublished(String remoteUserId, List<QNTrack> tracks) {
            if (mClientEventListener != null) {
                // Remote publish events carry generic QNTrack lists. getRemoteTrackList casts each
                // element into a new QNRemoteTrack list, so a track that is not a QNRemoteTrack
                // throws ClassCastException here.
                mClientEventListener.onUserPublished(remoteUserId, getRemoteTrackList(tracks));
            }
        }

        @Override
        public void onRemoteUnpublished(String remoteUserId, List<QNTrack> tracks) {
            if (mClientEventListener != null) {
                mClientEventListener.onUserUnpublished(remoteUserId, getRemoteTrackList(tracks));
            }
        }

        @Override
        public void onMessageReceived(QNCustomMessage message) {
            if (mClientEventListener != null) {
                mClientEventListener.onMessageReceived(message);
            }
        }

        @Override
        public void onSubscribed(String remoteUserId, List<QNTrack> tracks) {
            if (mClientEventListener != null) {
                // Splits the subscribed tracks by isAudio into two new lists and keeps their
                // order. Anything that is not audio is cast to QNRemoteVideoTrack, so the list
                // must hold only remote tracks or the cast throws. An empty list yields two empty
                // lists, which are still passed on.
                ArrayList<QNRemoteAudioTrack> audioTracks = new ArrayList<>();
                ArrayList<QNRemoteVideoTrack> videoTracks = new ArrayList<>();
                for (QNTrack track : tracks) {
                    if (track.isAudio()) {
                        audioTracks.add((QNRemoteAudioTrack) track);
                    } else {
                        videoTracks.add((QNRemoteVideoTrack) track);
                    }
                }
                mClientEventListener.onSubscribed(remoteUserId, audioTracks, videoTracks);
            }
        }

        @Override
        public void onSubscribedProfileChanged(String remoteUserId, List<QNTrack> tracks) {

        }

        @Override
        public void onRemoteStatisticsUpdated(List<TrackStats> stats) {

        }

        @Override
        public void onConnectionStateChanged(QNConnectionState state, int code, String message) {
            if (mClientEventListener != null) {
                // Only DISCONNECTED gets a reason object built from code and message. Every other
                // state is forwarded with null info, and its code and message are not passed on.
                if (state == QNConnectionState.DISCONNECTED) {
                    checkToCallbackDisconnected(code, message);
                } else {
                    mClientEventListener.onConnectionStateChanged(state, null);
                }
            }
        }

        public void onRoomLeft() {

        }

        @Override
        public void onRemoteUserMuted(String remoteUserId, List<QNTrack> tracks) {
        }

        @Override
        public void onKickedOut(String userId) {
            // 被踢出房间
            if (mClientEventListener != null) {
                // A kick is reported as a DISCONNECTED state rather than as a separate event, with
                // reason KICKED_OUT, error code 0 and a fixed message. Listeners therefore tell it
                // apart from other disconnects only by the reason.
                QNConnectionDisconnectedInfo qnConnectionDisconnectedInfo = new QNConnectionDisconnectedInfo();
                qnConnectionDisconnectedInfo.reason = QNConnectionDisconnectedInfo.Reason.KICKED_OUT;
                qnConnectionDisconnectedInfo.errorCode = 0;
                qnConnectionDisconnectedInfo.errorMessage = "You have been kicked out by server!";
                mClientEventListener.onConnectionStateChanged(
                        QNConnectionState.DISCONNECTED, qnConnectionDisconnectedInfo
                );
            }
        }

        @Override
        public void onMediaRelayStateChanged(String roomName, QNMediaRelayState state) {
            if (mClientEventListener != null) {
                mClientEventListener.onMediaRelayStateChanged(roomName, state);
            }
        }

        @Override
        public void onCreateMergeJobSuccess(String streamId) {

        }

        @Override
        public void onCreateForwardJobSuccess(String taskId) {

        }

        @Override
        public void onAudioRouteChanged(QNAudioDevice routing) {
            // Audio routing goes to the RTC event listener, not the client one, so it reaches the
            // app only after setRTCEventListener has been called.
            if (mRTCEventListener != null) {
                mRTCEventListener.onAudioRouteChanged(routing);
            }
        }
    };

    /**
     * Registers the engine listener and hands the config to the engine before the client listener
     * is stored. Every later call on this client goes through this same engine.
     */
    public QNRTCClient(RoomEngine engine, QNRTCClientConfig clientConfig, QNClientEventListener clientEventListener) {
        mEngine = engine;
        engine.setEngineListener(mEngineEventListener);
        engine.setClientConfig(clientConfig);
        mClientEventListener = clientEventListener;
    }

    /**
     * Turns a disconnect code into a reason. The defaults are LEAVE with error code 0 and no
     * message assigned. Code 10005 maps to ROOM_CLOSED, 10011 to ROOM_FULL, and any code accepted
     * by isDisconnectedError to ERROR; each of these three copies the code and message. For
     * example, code 10002 gives ERROR with errorCode 10002, while code 0 or 12345 stays LEAVE with
     * errorCode 0, and its message appears only in the log line.
     */
    private void checkToCallbackDisconnected(int code, String message) {
        if (mClientEventListener == null) {
            return;
        }

        Logger.info(TAG, "Connection disconnected : [" + code + ", " + message + "]");
        QNConnectionDisconnectedInfo qnConnectionDisconnectedInfo = new QNConnectionDisconnectedInfo();
        qnConnectionDisconnectedInfo.reason = QNConnectionDisconnectedInfo.Reason.LEAVE;
        qnConnectionDisconnectedInfo.errorCode = 0;

        if (code == 10005) {
            qnConnectionDisconnectedInfo.reason = QNConnectionDisconnectedInfo.Reason.ROOM_CLOSED;
            qnConnectionDisconnectedInfo.errorCode = code;
            qnConnectionDisconnectedInfo.errorMessage = message;
        } else if (code == 10011) {
            qnConnectionDisconnectedInfo.reason = QNConnectionDisconnectedInfo.Reason.ROOM_FULL;
            qnConnectionDisconnectedInfo.errorCode = code;
            qnConnectionDisconnectedInfo.errorMessage = message;
        } else if (isDisconnectedError(code)) {
            qnConnectionDisconnectedInfo.reason = QNConnectionDisconnectedInfo.Reason.ERROR;
            qnConnectionDisconnectedInfo.errorCode = code;
            qnConnectionDisconnectedInfo.errorMessage = message;
        }

        mClientEventListener.onConnectionStateChanged(
                QNConnectionState.DISCONNECTED, qnConnectionDisconnectedInfo
        );
    }

    /**
     * 加入房间
     *
     * @param roomToken 房间 Token
     */
    public void join(String roomToken) {
        // Joins with null user data, the same as calling join(roomToken, null).
        join(roomToken, null);
    }

    /**
     * 加入房间
     *
     * @param roomToken 房间 Token
     * @param userData  用户信息
     */
    public void join(String roomToken, String userData) {
        mEngine.join(roomToken, userData);
    }

    /**
     * 离开房间
     */
    public void leave() {
        mEngine.leave();
    }

    /**
     * 设置 RTC 事件的监听器
     *
     * @param l 事件监听器
     */
    public void setRTCEventListener(QNRTCEventListener l) {
        mRTCEventListener = l;
    }

    /**
     * 发布音视频
     *
     * @param tracks 发布的音视频
     */
    public void publish(QNLocalTrack... tracks) {
        // Copies the varargs into a new ArrayList because Arrays.asList returns a fixed-size view
        // backed by the array, so the engine gets a resizable list. Calling with no arguments
        // sends an empty list.
        publish(new ArrayList<QNLocalTrack>(Arrays.asList(tracks)));
    }

    /**
     * 发布音视频
     *
     * @param tracks 发布的音视频
     */
    public void publish(List<QNLocalTrack> tracks) {
        mEngine.publish(tracks);
    }

    /**
     * 发布音视频（发布结果通过 callback 回调）
     *
     * @param callback 音视频发布回调
     * @param tracks   音视频数组
     */
    public void publish(QNPublishResultCallback callback, QNLocalTrack... tracks) {
        // Makes the same copy as the plain varargs publish, but hands the list to
        // publishWithCallback together with the callback.
        publish(callback, new ArrayList<QNLocalTrack>(Arrays.asList(tracks)));
    }

    /**
     * 发布音视频（发布结果通过 callback 回调）
     *
     * @param callback 音视频发布回调
     * @param tracks   音视频 List
     */
    public void publish(QNPublishResultCallback callback, List<QNLocalTrack> tracks) {
        mEngine.publishWithCallback(callback, tracks);
    }

    /**
     * 取消发布音视频
     *
     * @param tracks 发布的音视频
     */
    public void unpublish(QNLocalTrack... tracks) {
        // Unlike publish, this passes the varargs array unchanged to a separate engine method,
        // unpublishTracks, without copying it into a list.
        mEngine.unpublishTracks(tracks);
    }

    /**
     * 取消发布音视频
     *
     * @param tracks 发布的音视频
     */
    public void unpublish(List<QNLocalTrack> tracks) {
        mEngine.unpublish(tracks);
    }

    /**
     * 订阅音视频（订阅结果通过 QNClientEventListener 的 onSubscribed 回调）
     *
     * @param tracks 订阅的音视频
     */
    public void subscribe(QNRemoteTrack... tracks) {
        // Passes the array straight to subscribeTracks. Subscribe results are forwarded by
        // onSubscribed above, which splits them into audio and video lists.
        mEngine.subscribeTracks(tracks);
    }

    /**
     * 订阅音视频（订阅结果通过 QNClientEventListener 的 onSubscribed 回调）
     *
     * @param tracks 订阅的音视频
     */
    public void subscribe(List<QNRemoteTrack> tracks) {
        mEngine.subscribe(tracks);
    }

    /**
     * 取消订阅音视频
     *
     * @param tracks 订阅的音视频
     */
    public void unsubscribe(QNRemoteTrack... tracks) {
        mEngine.unsubscribeTracks(tracks);
    }

    /**
     * 取消订阅音视频
     *
     * @param tracks 订阅的音视频
     */
    public void unsubscribe(List<QNRemoteTrack> tracks) {
        mEngine.unsubscribe(tracks);
    }

    /**
     * 是否设置自动订阅
     *
     * @param enable true 设置自动订阅， false 取消自动订阅
     */
    public void setAutoSubscribe(boolean enable) {
        mEngine.setAutoSubscribe(enable);
    }

    /**
     * 获取当前连接状态
     */
    public QNConnectionState getConnectionState() {
        return mEngine.getConnectionState();
    }

    /**
     * 发送广播消息
     *
     * @param messageType    消息类型
     * @param messageContent 消息内容
     */
    public void sendMessage(String messageType, String messageContent) {
        // Passes null for userIds. The other overload forwards whatever list it gets, null
        // included, so the engine decides what a null recipient list means.
        sendMessage(null, messageType, messageContent);
    }

    /**
     * 发送自定义消息
     *
     * @param userIds        消息目标用户 Id
     * @param messageType    消息类型
     * @param messageContent 消息内容
     */
    public void sendMessage(List<String> userIds, String messageType, String messageContent) {
        mEngine.sendMessage(userIds, messageType, messageContent);
    }

    /**
     * 获取本地发布的轨道对象
     *
     * @return 音视频轨道的列表
     */
    public List<QNTrack> getPublishedTracks() {
        return mEngine.getPublishedTracks();
    }

    /**
     * 获取房间内其它用户对象
     *
     * @param userId 其它用户 Id
     * @return 其它用户对象
     */
    public QNRemoteUser getRemoteUser(String userId) {
        return mEngine.getRemoteUser(userId);
    }

    /**
     * 获取房间内其它用户对象列表
     *
     * @return 其它用户对象列表
     */
    public List<QNRemoteUser> getRemoteUsers() {
        return mEngine.getRemoteUsers();
    }

    /**
     * 设置远端音轨混音数据的 QNAudioFrameListener
     *
     * @param listener 自定义音频处理回调对象
     */
    public void setRemoteTracksMixedAudioListener(QNAudioFrameListener listener) {
        mEngine.setAudioFrameListener(listener);
    }

    /**
     * 开始单路直播推流
     *
     * @param config 推流配置
     */
    public void startLiveStreaming(QNDirectLiveStreamingConfig config) {
        mEngine.startDirectLiveStreaming(config);
    }

    /**
     * 结束单路直播推流
     *
     * @param config 推流配置
     */
    public void stopLiveStreaming(QNDirectLiveStreamingConfig config) {
        mEngine.stopDirectLiveStreaming(config);
    }

    /**
     * 设置合流布局
     *
     * @param streamID           合流 Id
     * @param transcodingConfigs 合流布局配置
     */
    public void setTranscodingLiveStreamingTracks(String streamID, List<QNTranscodingLiveStreamingTrack> transcodingConfigs) {
        // Setting and removing layout tracks are separate engine calls, both keyed by streamID.
        mEngine.setTranscodingTracks(streamID, transcodingConfigs);
    }

    /**
     * 取消合流布局
     *
     * @param streamID           合流 Id
     * @param transcodingConfigs 合流布局配置
     */
    public void removeTranscodingLiveStreamingTracks(String streamID, List<QNTranscodingLiveStreamingTrack> transcodingConfigs) {
        mEngine.removeTranscodingTracks(streamID, transcodingConfigs);
    }

    /**
     * 开始媒体转发
     *
     * @param config 媒体转发配置
     */
    public void startMediaRelay(QNMediaRelayConfiguration config, QNMediaRelayResultCallback callback) {
        // Start, update and stop each report their result to the given callback. Relay state
        // changes reach the client listener through onMediaRelayStateChanged above.
        mEngine.startMediaRelay(config, callback);
    }

    /**
     * 更新媒体转发
     *
     * @param config 媒体转发配置
     */
    public void updateMediaRelay(QNMediaRelayConfiguration config, QNMediaRelayResultCallback callback) {
        mEngine.updateMediaRelay(config, callback);
    }

    /**
     * 结束媒体转发
     */
    public void stopMediaRelay(QNMediaRelayResultCallback callback) {
        mEngine.stopMediaRelay(callback);
    }

    /**
     * Builds a new list instead of casting the list itself, because a List<QNTrack> cannot be cast
     * to List<QNRemoteTrack>. Each element is cast, so a non-remote track throws
     * ClassCastException. An empty input gives an empty list, and a null input throws
     * NullPointerException in the loop.
     */
    private List<QNRemoteTrack> getRemoteTrackList(List<QNTrack> tracks) {
        ArrayList<QNRemoteTrack> remoteTracks = new ArrayList<>();
        for (QNTrack track : tracks) {
            remoteTracks.add((QNRemoteTrack) track);
        }
        return remoteTracks;
    }

    /**
     * Returns true for exactly six codes: 21001, 10001, 10002, 10022, 10054 and 21003. Any other
     * code, such as 0, returns false. Codes 10005 and 10011 never reach it from
     * checkToCallbackDisconnected, because they are matched first.
     */
    private boolean isDisconnectedError(int errorCode) {
        if (errorCode == 21001 || errorCode == 10001 || errorCode == 10002 ||
                errorCode == 10022 || errorCode == 10054 || errorCode == 21003) {
            return true;
        }
        return false;
    }

    @Override
    public void setNetworkQualityListener(QNNetworkQualityListener l) {
        // Each statistics method asks the engine for its statistics object on every call instead
        // of caching it, so it reads whatever object the engine returns at that moment.
        mEngine.getStatistics().setNetworkQualityListener(l);
    }

    @Override
    public Map<String, QNNetworkQuality> getUserNetworkQuality() {
        return mEngine.getStatistics().getUserNetworkQuality();
    }

    @Override
    public Map<String, List<QNLocalVideoTrackStats>> getLocalVideoTrackStats() {
        return mEngine.getStatistics().getLocalVideoTrackStats();
    }

    @Override
    public Map<String, QNLocalAudioTrackStats> getLocalAudioTrackStats() {
        return mEngine.getStatistics().getLocalAudioTrackStats();
    }

    @Override
    public Map<String, QNRemoteVideoTrackStats> getRemoteVideoTrackStats() {
        return mEngine.getStatistics().getRemoteVideoTrackStats();
    }

    @Override
    public Map<String, QNRemoteAudioTrackStats> getRemoteAudioTrackStats() {
        return mEngine.getStatistics().getRemoteAudioTrackStats();
    }

    public void setLiveStreamingListener(QNLiveStreamingListener listener) {
        // The listener is handed directly to the engine, and this client keeps no reference to it.
        mEngine.setLiveStreamingListener(listener);
    }

    public void setClientRole(QNClientRole role, QNClientRoleResultCallback callback) {
        // Passes null as the engine's middle argument, so only the role and the callback reach
        // setClientRole.
        mEngine.setClientRole(role, null, callback);
    }

    /**
     * Overloads of startLiveStreaming and stopLiveStreaming are chosen at compile time by the
     * config type. A transcoding config goes to the transcoding engine call, and a direct config
     * goes to the direct one.
     */
    public void startLiveStreaming(QNTranscodingLiveStreamingConfig config) {
        mEngine.startTranscodingLiveStreaming(config);
    }

    public void stopLiveStreaming(QNTranscodingLiveStreamingConfig config) {
        mEngine.stopTranscodingLiveStreaming(config);
    }
}
