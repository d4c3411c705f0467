// Stand-in for the Meizu push SDK's com.meizu.cloud.pushsdk.util.MzSystemUtils: plain stand-in, only the members this app calls.
package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.os.Build;

public final class MzSystemUtils {

    private MzSystemUtils() {}

    /** True on a device whose brand or maker is Meizu. */
    public static boolean isBrandMeizu(Context context) {
        return "meizu".equalsIgnoreCase(Build.BRAND) || "meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
