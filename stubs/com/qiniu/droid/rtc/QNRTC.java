// Stand-in for the Qiniu RTC SDK's com.qiniu.droid.rtc.QNRTC: plain stand-in (RTC is a device-level service), only what this app calls.
package com.qiniu.droid.rtc;

import android.content.Context;

/** Entry point of the SDK: set-up, clients and local tracks. */
public final class QNRTC {
    private static Context appContext;
    private static QNRTCEventListener eventListener;

    private QNRTC() {
    }

    public static void init(Context context, QNRTCSetting setting, QNRTCEventListener listener) {
        appContext = context.getApplicationContext();
        eventListener = listener;
    }

    public static QNRTCClient createClient(QNClientEventListener listener) {
        if (appContext == null) {
            throw new IllegalStateException("QNRTC.init must be called first");
        }
        return new QNRTCClient(listener);
    }

    public static QNMicrophoneAudioTrack createMicrophoneAudioTrack(QNMicrophoneAudioTrackConfig config) {
        return new QNMicrophoneAudioTrack(config);
    }

    public static void deinit() {
        appContext = null;
        eventListener = null;
    }
}
