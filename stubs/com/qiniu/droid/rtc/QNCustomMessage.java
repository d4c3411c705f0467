// Stand-in for the Qiniu RTC SDK's com.qiniu.droid.rtc.QNCustomMessage: plain stand-in (RTC is a device-level service), only what this app calls.
package com.qiniu.droid.rtc;

/** A custom message sent inside a room. */
public class QNCustomMessage {
    private final String content;

    public QNCustomMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
