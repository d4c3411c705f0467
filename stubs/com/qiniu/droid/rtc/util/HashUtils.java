// Stand-in for the Qiniu RTC SDK's com.qiniu.droid.rtc.util.HashUtils: folds a field's hash into a running hash code.
package com.qiniu.droid.rtc.util;

public class HashUtils {
    public static int combine(int seed, Object value) {
        return seed * 31 + (value == null ? 0 : value.hashCode());
    }

    public static int hash(int seed, Object value) {
        return combine(seed, value);
    }
}
