// Stand-in for ExoPlayer 2.18 (served on Google's Maven only), as dkplayer's player-exo calls it: decoding and rendering
// are a device, so the player only walks through its states (prepared, playing, paused, ended) and shows no picture.
package com.google.android.exoplayer2;

import android.net.Uri;

/** The address of one piece of media. */
public final class MediaItem {

    public final Uri uri;

    private MediaItem(Uri uri) {
        this.uri = uri;
    }

    public static MediaItem fromUri(Uri uri) {
        return new MediaItem(uri);
    }
}
