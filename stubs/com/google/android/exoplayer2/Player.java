// Stand-in for ExoPlayer 2.18 (served on Google's Maven only), as dkplayer's player-exo calls it: decoding and rendering
// are a device, so the player only walks through its states (prepared, playing, paused, ended) and shows no picture.
package com.google.android.exoplayer2;

public interface Player {

    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    int REPEAT_MODE_OFF = 0;
    int REPEAT_MODE_ONE = 1;
    int REPEAT_MODE_ALL = 2;

    /** Receives player events; every callback is optional. */
    interface Listener {

        default void onPlaybackStateChanged(int playbackState) {
        }

        default void onPlayerError(PlaybackException error) {
        }

        default void onVideoSizeChanged(com.google.android.exoplayer2.video.VideoSize videoSize) {
        }
    }
}
