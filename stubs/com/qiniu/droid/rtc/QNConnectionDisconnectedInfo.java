// Stand-in for the Qiniu RTC SDK's com.qiniu.droid.rtc.QNConnectionDisconnectedInfo: plain stand-in (RTC is a device-level service), only what this app calls.
package com.qiniu.droid.rtc;

/** Why the room connection ended: the reason and, for ERROR, the SDK's error code and message. */
public class QNConnectionDisconnectedInfo {
    public enum Reason {
        LEAVE, KICKED_OUT, ROOM_CLOSED, ROOM_FULL, ERROR
    }

    private final Reason reason;
    private final int errorCode;
    private final String errorMessage;

    public QNConnectionDisconnectedInfo(Reason reason, int errorCode, String errorMessage) {
        this.reason = reason;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public Reason getReason() {
        return reason;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
