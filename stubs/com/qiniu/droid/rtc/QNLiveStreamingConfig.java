// Stand-in for the Qiniu RTC SDK's com.qiniu.droid.rtc.QNLiveStreamingConfig: plain stand-in (RTC media), the
// stream id and push address that QNDirectLiveStreamingConfig and QNTranscodingLiveStreamingConfig share.
package com.qiniu.droid.rtc;

public class QNLiveStreamingConfig {
    protected String mStreamID;
    protected String mUrl;

    public String getStreamID() {
        return mStreamID;
    }

    public void setStreamID(String streamID) {
        mStreamID = streamID;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}
