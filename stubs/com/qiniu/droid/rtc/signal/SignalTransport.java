// Stand-in for the Qiniu RTC SDK's com.qiniu.droid.rtc.signal.SignalTransport: the connection a SignalClient
// dispatcher is bound to; the dispatcher only keeps it, so it names no members.
package com.qiniu.droid.rtc.signal;

public interface SignalTransport {
}
