// Stand-in for the analytics SDK (ByteDance AppLog) internals that app/applog, its copied facade, names: plain stand-in, nothing is sent.
package app.core;

import android.text.TextUtils;
import android.util.Log;

/** String helpers of the SDK. */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    /** Logs the message when the condition holds, and returns the condition. */
    public static boolean warnIfTrue(boolean condition, String message) {
        if (condition) {
            Log.w("AppLog", message);
        }
        return condition;
    }
}
