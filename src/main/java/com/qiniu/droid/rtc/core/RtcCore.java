/*
 * Holds one process-wide RoomEngine and one event listener in static fields and forwards track,
 * client and audio calls to that engine. init() must run before the engine calls; before it, and
 * after destroy(), they return null or do nothing. The logging calls go straight to the
 * QNFileLogHelper singleton and work with or without an engine. Clients made by createClient
 * receive the event listener stored by the latest init().
 */
package com.qiniu.droid.rtc.core;

import android.content.Context;

import com.qiniu.droid.rtc.util.DeviceManager;
import com.qiniu.droid.rtc.util.Logger;
import com.qiniu.droid.rtc.util.SettingsProvider;
import com.qiniu.droid.rtc.QNCameraVideoTrack;
import com.qiniu.droid.rtc.QNCameraVideoTrackConfig;
import com.qiniu.droid.rtc.QNClientEventListener;
import com.qiniu.droid.rtc.QNCustomAudioTrack;
import com.qiniu.droid.rtc.QNCustomAudioTrackConfig;
import com.qiniu.droid.rtc.QNCustomVideoTrack;
import com.qiniu.droid.rtc.QNCustomVideoTrackConfig;
import com.qiniu.droid.rtc.QNFileLogHelper;
import com.qiniu.droid.rtc.QNInnerClassUtil;
import com.qiniu.droid.rtc.QNMicrophoneAudioTrack;
import com.qiniu.droid.rtc.QNMicrophoneAudioTrackConfig;
import com.qiniu.droid.rtc.QNRTCClient;
import com.qiniu.droid.rtc.QNRTCClientConfig;
import com.qiniu.droid.rtc.QNRTCEventListener;
import com.qiniu.droid.rtc.QNRTCSetting;
import com.qiniu.droid.rtc.QNScreenVideoTrack;
import com.qiniu.droid.rtc.QNScreenVideoTrackConfig;
import com.qiniu.droid.rtc.renderer.audio.AudioMixingManager;

import com.qiniu.android.dns.DnsManager;

public class RtcCore {

    private static RoomEngine engine;
    private static QNRTCEventListener eventListener;
    /**
     * Fetched once when the class loads and returned unchanged by getCodecSettings, independent of
     * init and destroy.
     */
    private static final DnsManager codecSettings = SettingsProvider.getCodecSettings();

    /**
     * The log helper and device manager are initialised on every call, but a new engine is built
     * only when none exists. A second init without destroy keeps the existing engine and its
     * original setting and only replaces the event listener.
     */
    public static void init(Context context, QNRTCSetting setting, QNRTCEventListener eventListener) {
        Logger.info("QNRTCCore", "QNRTCCore init, version: WebRTC-c7207f;QNDroidRTC-4.0.1");

        QNFileLogHelper.getInstance().init(context);
        DeviceManager.getInstance().init(context);

        if (null == engine) {
            engine = new RoomEngine(context, setting, null);
        }

        RtcCore.eventListener = eventListener;
    }

    /**
     * Repeated calls do nothing once engine is null. The listener is cleared as well, so clients
     * created after a later init get only that init's listener.
     */
    public static void destroy() {
        if (engine == null) {
            return;
        }

        engine.destroy();
        engine = null;
        eventListener = null;
    }

    /**
     * Returns null when no engine exists; otherwise it delegates to the engine's
     * getOrCreateAudioRouter.
     */
    public static AudioMixingManager getAudioRenderer() {
        if (engine == null) {
            return null;
        }

        return engine.getOrCreateAudioRouter();
    }

    public static DnsManager getCodecSettings() {
        return codecSettings;
    }

    /**
     * Same as setLogFileEnabled with a null path.
     */
    public static void setDefaultLogFileEnabled(boolean enabled) {
        QNFileLogHelper.getInstance().setLogFileEnabled(enabled, null);
    }

    public static void setDebugMode(boolean enabled) {
        RoomEngine e = engine;
        if (e == null) {
            return;
        }
        e.setAudioMute(enabled);
    }

    public static void setLogFileEnabled(boolean enabled, String path) {
        QNFileLogHelper.getInstance().setLogFileEnabled(enabled, path);
    }

    //设置 log 日志最多打印的文件个数
    public static void setLogFileMaxCount(int maxCount) {
        // Zero or negative counts are logged and ignored, so the helper is never called and keeps
        // its previous limit.
        if (maxCount <= 0) {
            Logger.error("QNRTCCore", "Log file count can not less than or equal to 0");
            return;
        }
        QNFileLogHelper.getInstance().setLogFileMaxCount(maxCount);
    }

    public static RoomEngine getEngine() {
        return engine;
    }

    public static QNRTCClient createClient(QNRTCClientConfig config, QNClientEventListener listener) {
        // Reads the static field once into a local, so the null check and the call use the same
        // engine even if destroy() clears the field in between. The create methods below follow
        // the same pattern.
        RoomEngine e = engine;
        if (e == null) {
            return null;
        }
        QNRTCClient client = QNInnerClassUtil.innerCreateRTCClient(e, config, listener);
        // Attaches the listener stored by init(), which is null if init was given none.
        client.setRTCEventListener(eventListener);
        return client;
    }

    public static QNMicrophoneAudioTrack createMicrophoneTrack(QNMicrophoneAudioTrackConfig config) {
        RoomEngine e = engine;
        if (e == null) {
            return null;
        }
        return e.createMicrophoneAudioTrack(config);
    }

    public static QNCustomAudioTrack createCustomAudioTrack(QNCustomAudioTrackConfig config) {
        RoomEngine e = engine;
        if (e == null) {
            return null;
        }
        return e.createCustomAudioTrack(config);
    }

    public static QNCameraVideoTrack createCameraTrack(QNCameraVideoTrackConfig config) {
        RoomEngine e = engine;
        if (e == null) {
            return null;
        }
        return e.createCameraVideoTrack(config);
    }

    public static QNScreenVideoTrack createScreenTrack(QNScreenVideoTrackConfig config) {
        RoomEngine e = engine;
        if (e == null) {
            return null;
        }
        return e.createScreenVideoTrack(config);
    }

    public static QNCustomVideoTrack createCustomVideoTrack(QNCustomVideoTrackConfig config) {
        RoomEngine e = engine;
        if (e == null) {
            return null;
        }
        return e.createCustomVideoTrack(config);
    }

    /**
     * Returns without effect when no engine exists, like the other engine calls.
     */
    public static void setEngineEnabled(boolean enabled) {
        RoomEngine e = engine;
        if (e == null) {
            return;
        }
        e.setAudioEffectEnabled(enabled);
    }
}
