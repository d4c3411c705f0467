/*
 * Static factory methods that build a QNAudioMixer or a QNRTCClient by passing their arguments
 * straight to the constructors.
 */
package com.qiniu.droid.rtc;

import com.qiniu.droid.rtc.core.RoomEngine;

public class QNInnerClassUtil {

    public static QNAudioMixer innerCreateAudioMixer(String id, QNAudioMixerListener listener) {
        return new QNAudioMixer(id, listener);
    }

    public static QNRTCClient innerCreateRTCClient(RoomEngine roomEngine, QNRTCClientConfig config, QNClientEventListener listener) {
        return new QNRTCClient(roomEngine, config, listener);
    }
}
