// Stand-in for the Qiniu RTC SDK's com.qiniu.droid.rtc.QNRTCClient: plain stand-in (RTC is a device-level service), only what this app calls.
package com.qiniu.droid.rtc;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;

/**
 * A room client. Joining reports CONNECTING then CONNECTED (an empty token is refused with error 10001, as the
 * SDK does for a bad token), publishing reports success for a joined client; no media flows.
 * Callbacks come on the main thread.
 */
public class QNRTCClient {
    private final QNClientEventListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private QNConnectionState state = QNConnectionState.DISCONNECTED;

    QNRTCClient(QNClientEventListener listener) {
        this.listener = listener;
    }

    public void join(String roomToken) {
        join(roomToken, null);
    }

    public void join(String roomToken, String userData) {
        setState(QNConnectionState.CONNECTING, null);
        handler.post(() -> {
            if (state != QNConnectionState.CONNECTING) {
                return;
            }
            if (TextUtils.isEmpty(roomToken)) {
                setState(QNConnectionState.DISCONNECTED, new QNConnectionDisconnectedInfo(
                        QNConnectionDisconnectedInfo.Reason.ERROR, 10001, "invalid room token"));
            } else {
                setState(QNConnectionState.CONNECTED, null);
            }
        });
    }

    public void leave() {
        handler.removeCallbacksAndMessages(null);
        state = QNConnectionState.DISCONNECTED;
    }

    public void publish(QNPublishResultCallback callback, QNLocalTrack... tracks) {
        handler.post(() -> {
            if (callback == null) {
                return;
            }
            if (state != QNConnectionState.CONNECTED && state != QNConnectionState.RECONNECTED) {
                callback.onError(10052, "not joined to a room");
                return;
            }
            for (QNLocalTrack track : tracks) {
                if (track == null) {
                    callback.onError(10053, "track is null");
                    return;
                }
            }
            callback.onPublished();
        });
    }

    public void unpublish(QNLocalTrack... tracks) {
    }

    public void unsubscribe(List<QNRemoteTrack> tracks) {
    }

    public void startLiveStreaming(QNTranscodingLiveStreamingConfig config) {
    }

    private void setState(QNConnectionState newState, QNConnectionDisconnectedInfo info) {
        state = newState;
        if (listener != null) {
            listener.onConnectionStateChanged(newState, info);
        }
    }
}
