// Stand-in for ExoPlayer 2.18 (served on Google's Maven only), as dkplayer's player-exo calls it: decoding and rendering
// are a device, so the player only walks through its states (prepared, playing, paused, ended) and shows no picture.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultBandwidthMeter implements BandwidthMeter {

    private static DefaultBandwidthMeter instance;

    public static synchronized DefaultBandwidthMeter getSingletonInstance(Context context) {
        if (instance == null) {
            instance = new DefaultBandwidthMeter();
        }
        return instance;
    }
}
