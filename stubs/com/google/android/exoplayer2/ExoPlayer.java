// Stand-in for ExoPlayer 2.18 (served on Google's Maven only), as dkplayer's player-exo calls it: decoding and rendering
// are a device, so the player only walks through its states (prepared, playing, paused, ended) and shows no picture.
package com.google.android.exoplayer2;

import android.content.Context;
import android.view.Surface;

import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;

public interface ExoPlayer extends Player {

    void addAnalyticsListener(AnalyticsListener listener);

    void addListener(Player.Listener listener);

    void removeListener(Player.Listener listener);

    void setMediaSource(MediaSource mediaSource);

    void clearMediaItems();

    void prepare();

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    int getPlaybackState();

    void seekTo(long positionMs);

    long getCurrentPosition();

    long getDuration();

    int getBufferedPercentage();

    void setPlaybackParameters(PlaybackParameters playbackParameters);

    void setRepeatMode(int repeatMode);

    void setVideoSurface(Surface surface);

    void setVolume(float volume);

    void stop();

    void release();

    final class Builder {

        private final Context context;

        public Builder(Context context, RenderersFactory renderersFactory, MediaSource.Factory mediaSourceFactory,
                       TrackSelector trackSelector, LoadControl loadControl, BandwidthMeter bandwidthMeter,
                       AnalyticsCollector analyticsCollector) {
            this.context = context;
        }

        public ExoPlayer build() {
            return new StandInPlayer();
        }
    }
}
