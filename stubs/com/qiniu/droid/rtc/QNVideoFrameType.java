// Stand-in for the Qiniu RTC SDK's com.qiniu.droid.rtc.QNVideoFrameType: plain stand-in (RTC media), the frame types QNVideoFrame names.
package com.qiniu.droid.rtc;

public enum QNVideoFrameType {
    YUV_NV21, TEXTURE_RGB, TEXTURE_OES
}
