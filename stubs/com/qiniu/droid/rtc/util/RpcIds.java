// Stand-in for the Qiniu RTC SDK's com.qiniu.droid.rtc.util.RpcIds: hands out increasing ids for signalling requests.
package com.qiniu.droid.rtc.util;

import java.util.concurrent.atomic.AtomicLong;

public class RpcIds {
    private static final AtomicLong NEXT = new AtomicLong();

    public static long next() {
        return NEXT.incrementAndGet();
    }
}
