// Stand-in for the Qiniu RTC SDK's com.qiniu.droid.rtc.QNRTCSetting: plain stand-in (RTC is a device-level service), only what this app calls.
package com.qiniu.droid.rtc;

public class QNRTCSetting {
    private boolean maintainResolution;
    private QNLogLevel logLevel = QNLogLevel.INFO;

    public QNRTCSetting setMaintainResolution(boolean maintainResolution) {
        this.maintainResolution = maintainResolution;
        return this;
    }

    public QNRTCSetting setLogLevel(QNLogLevel logLevel) {
        this.logLevel = logLevel;
        return this;
    }
}
