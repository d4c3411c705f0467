// Stand-in for ExoPlayer 2.18 (served on Google's Maven only), as dkplayer's player-exo calls it: decoding and rendering
// are a device, so the player only walks through its states (prepared, playing, paused, ended) and shows no picture.
package com.google.android.exoplayer2.upstream;

import java.util.HashMap;
import java.util.Map;

public final class DefaultHttpDataSource {

    private DefaultHttpDataSource() {
    }

    /** Keeps the request settings a real HTTP source would use. */
    public static final class Factory implements HttpDataSource.Factory {

        private final Map<String, String> requestProperties = new HashMap<>();
        private String userAgent;
        private boolean allowCrossProtocolRedirects;

        @Override
        public Factory setDefaultRequestProperties(Map<String, String> defaultRequestProperties) {
            requestProperties.clear();
            requestProperties.putAll(defaultRequestProperties);
            return this;
        }

        public Factory setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public Factory setAllowCrossProtocolRedirects(boolean allowCrossProtocolRedirects) {
            this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
            return this;
        }
    }
}
