// Stand-in for the Qiniu RTC SDK's com.qiniu.droid.rtc.model.QNAudioDevice: plain stand-in (RTC is a device-level service), only what this app calls.
package com.qiniu.droid.rtc.model;

/** The audio route in use. */
public enum QNAudioDevice {
    SPEAKER_PHONE, EARPIECE, WIRED_HEADSET, BLUETOOTH
}
