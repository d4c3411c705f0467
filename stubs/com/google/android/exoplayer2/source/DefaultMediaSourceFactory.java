// Stand-in for ExoPlayer 2.18 (served on Google's Maven only), as dkplayer's player-exo calls it: decoding and rendering
// are a device, so the player only walks through its states (prepared, playing, paused, ended) and shows no picture.
package com.google.android.exoplayer2.source;

import android.content.Context;

public class DefaultMediaSourceFactory implements MediaSource.Factory {

    public DefaultMediaSourceFactory(Context context) {
    }
}
