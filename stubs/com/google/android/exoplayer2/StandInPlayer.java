// Stand-in for ExoPlayer 2.18 (served on Google's Maven only), as dkplayer's player-exo calls it: decoding and rendering
// are a device, so the player only walks through its states (prepared, playing, paused, ended) and shows no picture.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The player ExoPlayer.Builder builds: prepare() with a source goes to buffering, then ready, told to the
 * listeners on the main thread; the position runs with the clock while ready and playing. No duration is known,
 * so getDuration() is 0.
 */
final class StandInPlayer implements ExoPlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Player.Listener> listeners = new ArrayList<>();
    private final List<AnalyticsListener> analyticsListeners = new ArrayList<>();
    private MediaSource mediaSource;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long positionMs;
    private long playingSince = -1;
    private PlaybackParameters parameters = new PlaybackParameters(1f);
    private int repeatMode;
    private Surface surface;
    private float volume = 1f;

    private void setState(int newState) {
        pausePositionClock();
        state = newState;
        resumePositionClock();
        for (Player.Listener listener : new ArrayList<>(listeners)) {
            listener.onPlaybackStateChanged(newState);
        }
    }

    private void pausePositionClock() {
        positionMs = getCurrentPosition();
        playingSince = -1;
    }

    private void resumePositionClock() {
        if (state == STATE_READY && playWhenReady) {
            playingSince = SystemClock.elapsedRealtime();
        }
    }

    @Override public void addAnalyticsListener(AnalyticsListener listener) { analyticsListeners.add(listener); }
    @Override public void addListener(Player.Listener listener) { listeners.add(listener); }
    @Override public void removeListener(Player.Listener listener) { listeners.remove(listener); }

    @Override
    public void setMediaSource(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        positionMs = 0;
    }

    @Override
    public void clearMediaItems() {
        mediaSource = null;
        positionMs = 0;
    }

    @Override
    public void prepare() {
        if (mediaSource == null || state != STATE_IDLE) {
            return;
        }
        setState(STATE_BUFFERING);
        handler.post(() -> {
            if (state == STATE_BUFFERING) {
                setState(STATE_READY);
            }
        });
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        pausePositionClock();
        this.playWhenReady = playWhenReady;
        resumePositionClock();
    }

    @Override public boolean getPlayWhenReady() { return playWhenReady; }
    @Override public int getPlaybackState() { return state; }

    @Override
    public void seekTo(long positionMs) {
        pausePositionClock();
        this.positionMs = Math.max(0, positionMs);
        resumePositionClock();
    }

    @Override
    public long getCurrentPosition() {
        if (playingSince < 0) {
            return positionMs;
        }
        return positionMs + (long) ((SystemClock.elapsedRealtime() - playingSince) * parameters.speed);
    }

    /**
     * Always 0 here, as this stub reads no media; ExoPlayer gives C.TIME_UNSET while the duration
     * is unknown.
     */
    @Override public long getDuration() { return 0; }
    /**
     * A fixed 100 once ready and 0 otherwise, where ExoPlayer reports how much is actually loaded.
     */
    @Override public int getBufferedPercentage() { return state == STATE_READY ? 100 : 0; }

    @Override
    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        pausePositionClock();
        parameters = playbackParameters;
        resumePositionClock();
    }

    /**
     * The repeat mode, surface and volume are only stored and never used, unlike ExoPlayer, which
     * repeats media, renders to the surface and applies the volume.
     */
    @Override public void setRepeatMode(int repeatMode) { this.repeatMode = repeatMode; }
    @Override public void setVideoSurface(Surface surface) { this.surface = surface; }
    @Override public void setVolume(float volume) { this.volume = volume; }

    @Override
    public void stop() {
        if (state != STATE_IDLE) {
            setState(STATE_IDLE);
        }
    }

    @Override
    public void release() {
        pausePositionClock();
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        analyticsListeners.clear();
        mediaSource = null;
        state = STATE_IDLE;
    }
}
