/*
 * Holds the client mode and role and keeps them consistent: RTC mode always carries BROADCASTER,
 * and setMode resets the role to AUDIENCE for any other mode.
 */
package com.qiniu.droid.rtc;

import com.qiniu.droid.rtc.util.Logger;

public class QNRTCClientConfig {

    private static final String TAG = "QNRTCClientConfig";
    private QNClientMode mMode;
    private QNClientRole mRole;

    public QNRTCClientConfig() {
        this(QNClientMode.RTC, QNClientRole.BROADCASTER);
    }

    /**
     * For example, (RTC, AUDIENCE) stores BROADCASTER, while any other mode keeps the given role.
     */
    public QNRTCClientConfig(QNClientMode mode, QNClientRole role) {
        mMode = mode;
        mRole = role;
        if (mode == QNClientMode.RTC) {
            mRole = QNClientRole.BROADCASTER;
        }
    }

    public QNClientMode getMode() {
        return mMode;
    }

    public QNClientRole getRole() {
        return mRole;
    }

    /**
     * Overwrites the role on every call, so setRole must come after setMode.
     */
    public void setMode(QNClientMode mode) {
        mMode = mode;
        if (mMode == QNClientMode.RTC) {
            mRole = QNClientRole.BROADCASTER;
        }
        else {
            mRole = QNClientRole.AUDIENCE;
        }
    }

    public void setRole(QNClientRole role) {
        // In RTC mode the role cannot change; the call only logs an error.
        if (mMode == QNClientMode.RTC) {
            Logger.e(TAG, "setRole called with error client mode: " + mMode.name());
            return;
        }

        mRole = role;
    }
}
