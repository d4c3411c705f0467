// Stand-in for ExoPlayer 2.18 (served on Google's Maven only), as dkplayer's player-exo calls it: decoding and rendering
// are a device, so the player only walks through its states (prepared, playing, paused, ended) and shows no picture.
package com.google.android.exoplayer2.source.rtsp;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;

public final class RtspMediaSource implements MediaSource {

    private final MediaItem mediaItem;

    private RtspMediaSource(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    @Override
    public MediaItem getMediaItem() {
        return mediaItem;
    }

    public static final class Factory implements MediaSource.Factory {

        public Factory() {
        }

        public RtspMediaSource createMediaSource(MediaItem mediaItem) {
            return new RtspMediaSource(mediaItem);
        }
    }
}
