// Stand-in for the Qiniu RTC SDK's com.qiniu.droid.rtc.model.QNTexture: plain stand-in (video rendering is a device), the fields QNVideoFrame reads.
package com.qiniu.droid.rtc.model;

public class QNTexture {
    public enum TextureType { RGB, OES }

    public TextureType type;
}
