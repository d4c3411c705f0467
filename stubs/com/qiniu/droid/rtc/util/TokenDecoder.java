// Stand-in for the Qiniu RTC SDK's com.qiniu.droid.rtc.util.TokenDecoder: decodes the URL-safe Base64 payload
// part of a room or relay token (appKey:sign:payload) into its JSON text; null when it is not Base64.
package com.qiniu.droid.rtc.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class TokenDecoder {
    public static String decode(String payload) {
        try {
            return new String(Base64.getUrlDecoder().decode(payload.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
