// Stand-in for the Qiniu RTC SDK's com.qiniu.droid.rtc.QNClientEventListener: plain stand-in (RTC is a device-level service), only what this app calls.
package com.qiniu.droid.rtc;

import androidx.annotation.Nullable;

import java.util.List;

/** Room event callbacks; each remote user is identified by the remoteUserID string. */
public interface QNClientEventListener {
    void onConnectionStateChanged(QNConnectionState state, @Nullable QNConnectionDisconnectedInfo info);

    void onMessageReceived(QNCustomMessage message);

    void onUserJoined(String remoteUserID, String userData);

    void onUserReconnecting(String remoteUserID);

    void onUserReconnected(String remoteUserID);

    void onUserLeft(String remoteUserID);

    void onUserPublished(String remoteUserID, List<QNRemoteTrack> trackList);

    void onUserUnpublished(String remoteUserID, List<QNRemoteTrack> trackList);

    void onSubscribed(String remoteUserID, List<QNRemoteAudioTrack> remoteAudioList, List<QNRemoteVideoTrack> remoteVideoList);

    void onMediaRelayStateChanged(String relayId, QNMediaRelayState state);
}
