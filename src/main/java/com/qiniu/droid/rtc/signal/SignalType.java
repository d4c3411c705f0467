/*
 * Maps each signaling message kind to the string used for it on the wire, and maps such strings
 * back to kinds. Many requests pair with a reply whose value adds -res, while constants named ON_
 * carry on- values. fromValue looks a string up in a table that is built once when the enum class
 * initializes, so conversion both ways costs a single map lookup.
 */
package com.qiniu.droid.rtc.signal;

import androidx.annotation.VisibleForTesting;

import java.util.HashMap;
import java.util.Map;

public enum SignalType {
    @VisibleForTesting
    TEST("client-mock-test"),
    // Server Interaction
    DISCONNECT("disconnect"),
    PING("ping"),
    PONG("pong"),

    // 入房和权限控制
    // mcu user
    AUTH("auth"),
    AUTH_RES("auth-res"),
    ON_PLAYER_IN("on-player-in"),
    ON_PLAYER_OUT("on-player-out"),

    // pub pc
    PUB_PC("pubpc"),
    PUB_PC_RES("pubpc-res"),
    PUB_PC_CLOSE("pubpc-close"),
    PUB_PC_CLOSE_RES("pubpc-close-res"),
    PUB_PC_RESTART("pubpc-restart"),
    PUB_PC_RESTART_RES("pubpc-restart-res"),
    ON_PUB_PC_CONNECTED("on-pubpc-connected"),
    ON_PUB_PC_DISCONNECTED("on-pubpc-disconnected"),
    ON_PUB_PC_RESTART_NOTIFY("on-pubpc-restart-notify"),
    // pub track status
    PUB_TRACKS("pub-tracks"),
    PUB_TRACKS_RES("pub-tracks-res"),
    UNPUB_TRACKS("unpub-tracks"),
    UNPUB_TRACKS_RES("unpub-tracks-res"),
    MUTE_TRACKS("mute-tracks"),
    MUTE_TRACKS_RES("mute-tracks-res"),
    ON_ADD_TRACKS("on-add-tracks"),
    ON_REMOVE_TRACKS("on-remove-tracks"),

    // sub pc
    SUB_PC("subpc"),
    SUB_PC_RES("subpc-res"),
    SUB_PC_CLOSE("subpc-close"),
    SUB_PC_CLOSE_RES("subpc-close-res"),
    SUB_PC_RESTART("subpc-restart"),
    SUB_PC_RESTART_RES("subpc-restart-res"),
    ON_SUB_PC_CONNECTED("on-subpc-connected"),
    ON_SUB_PC_DISCONNECTED("on-subpc-disconnected"),
    ON_SUB_PC_RESTART_NOTIFY("on-subpc-restart-notify"),
    // sub tracks
    SUB_TRACKS("sub-tracks"),
    SUB_TRACKS_RES("sub-tracks-res"),
    UNSUB_TRACKS("unsub-tracks"),
    UNSUB_TRACKS_RES("unsub-tracks-res"),
    SET_SUB_TRACK_PROFILE("set-sub-profile"),
    SET_SUB_TRACK_PROFILE_RES("set-sub-profile-res"),
    ON_SUB_PROFILE_CHANGED("on-sub-profile-changed"),
    // 合流转推任务
    CREATE_MERGE_JOB("create-merge-job"),
    CREATE_MERGE_JOB_RES("create-merge-job-res"),
    /**
     * Unlike most requests here, stop-merge has no -res constant; the same holds for stop-forward,
     * send-message and kickplayer.
     */
    STOP_MERGE_STREAM("stop-merge"),
    UPDATE_MERGE_TRACKS("update-merge-tracks"),
    UPDATE_MERGE_TRACKS_RES("update-merge-tracks-res"),
    MERGE_JOB_CONNECTED("on-merge-job-connected"),
    MERGE_JOB_DISCONNECTED("on-merge-job-disconnected"),
    // 单流转推
    CREATE_FORWARD_JOB("create-forward-job"),
    CREATE_FORWARD_JOB_RES("create-forward-job-res"),
    STOP_FORWARD_JOB("stop-forward"),
    FORWARD_JOB_CONNECTED("on-job-connected"),
    FORWARD_JOB_DISCONNECTED("on-job-disconnected"),
    // control
    CONTROL("control"),
    CONTROL_RES("control-res"),
    /**
     * The wire value kickplayer does not follow the constant name, so convert by wire value with
     * fromValue, not by name().
     */
    CONTROL_KICK_OUT_USER("kickplayer"),
    SEND_QOS_MESSAGE("send-qos-message"),
    SEND_QOS_MESSAGE_RES("send-qos-message-res"),
    ON_QOS_MESSAGE("on-qos-messages"),
    GET_TRACK_PUB_STAT("get-track-pub-stat"),
    GET_TRACK_PUB_STAT_RES("get-track-pub-stat-res"),
    SEND_MESSAGE("send-message"),
    ON_MESSAGE("on-messages"),

    ON_PLAYER_RECONNECT_NOTIFY("on-player-reconnect"),
    ON_PLAYER_RECONNECT_IN_NOTIFY("on-player-reconnect-in"),

    SET_PRIVILEGES("set-privileges"),
    SET_PRIVILEGES_RES("set-privileges-res"),

    // 跨房媒体转发
    START_MEDIA_RELAY("start-media-relay"),
    START_MEDIA_RELAY_RES("start-media-relay-res"),
    UPDATE_MEDIA_RELAY("update-media-relay"),
    UPDATE_MEDIA_RELAY_RES("update-media-relay-res"),
    STOP_MEDIA_RELAY("stop-media-relay"),
    STOP_MEDIA_RELAY_RES("stop-media-relay-res"),
    ON_MEDIA_RELAY_STATE("on-media-relay-state");

    /**
     * Written only during class initialization and read-only afterwards.
     */
    private static final Map<String, SignalType> typesByValue = new HashMap<>();

    static {
        // Enum static blocks run after every constant is built, so values() is complete here; the
        // values are all distinct, so no constant overwrites another.
        SignalType[] values = SignalType.values();
        int length = values.length;
        for (int i = 0; i < length; i++) {
            SignalType type = values[i];
            typesByValue.put(type.getValue(), type);
        }
    }

    private final String value;

    SignalType(String value) {
        this.value = value;
    }

    /**
     * Returns null for any string that is not a known value, including null; switching on that
     * null result throws a NullPointerException.
     */
    public static SignalType fromValue(String value) {
        return typesByValue.get(value);
    }

    /**
     * The exact wire string: for example, PUB_PC gives pubpc, and fromValue("pubpc") returns
     * PUB_PC.
     */
    public String getValue() {
        return this.value;
    }
}
