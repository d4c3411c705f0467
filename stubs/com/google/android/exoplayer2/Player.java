// Stand-in for ExoPlayer 2.18's com.google.android.exoplayer2.Player (served on Google's Maven only, not Maven Central):
// only the nested Listener type, which dkplayer's player-exo ExoMediaPlayer implements, so that ExoMediaPlayerFactory loads.
// Playback through ExoMediaPlayer itself needs the real ExoPlayer and does not run here.
package com.google.android.exoplayer2;

public interface Player {

    /** Receives player events; every callback is optional. */
    interface Listener {
    }
}
