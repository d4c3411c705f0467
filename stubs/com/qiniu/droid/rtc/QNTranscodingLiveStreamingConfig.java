// Stand-in for the Qiniu RTC SDK's com.qiniu.droid.rtc.QNTranscodingLiveStreamingConfig: plain stand-in (RTC is a device-level service), only what this app calls.
package com.qiniu.droid.rtc;

/** Settings of a transcoded live stream pushed from the room. */
public class QNTranscodingLiveStreamingConfig extends QNLiveStreamingConfig {
    private QNRenderMode renderMode;

    public void setRenderMode(QNRenderMode renderMode) {
        this.renderMode = renderMode;
    }

    public QNRenderMode getRenderMode() {
        return renderMode;
    }
}
