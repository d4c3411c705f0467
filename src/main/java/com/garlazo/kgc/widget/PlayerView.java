/*
 * Builds a VideoView filling the frame, with a white title bar over its top, and forwards the
 * video's prepare and completion events and lifecycle pauses to one Listener. Taps on the title
 * ask the listener to go back; taps on the video flip between start and pause. The owner calls
 * setLifecycleOwner so the video pauses and is released with the screen, and setVideoSource to
 * load anything; once prepared it starts by itself unless setAutoPlay(false) was called.
 */
package com.garlazo.kgc.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * A full-screen video player: the video, its title along the top (a tap on it goes back), a tap on
 * the video toggles play and pause. Follows the lifecycle it is given (pauses with it, releases on
 * destroy) and reports to its listener.
 */
public final class PlayerView extends FrameLayout implements LifecycleEventObserver,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    private final VideoView videoView;
    private final TextView titleView;
    private Listener listener;
    /**
     * Read only in onPrepared, so it must be set before the source finishes preparing to have any
     * effect.
     */
    private boolean autoPlay = true;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        titleView = new TextView(context);
        titleView.setTextColor(0xFFFFFFFF);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, padding, padding, padding);
        // Added after the video so it is drawn above it; its click listener makes it clickable, so
        // taps on the title never reach the video's toggle.
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        titleView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPlayerBack(this);
            }
        });
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnClickListener(v -> {
            if (videoView.isPlaying()) {
                pause();
            } else {
                start();
            }
        });
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setVideoTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setVideoSource(String source) {
        videoView.setVideoPath(source);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void start() {
        videoView.start();
    }

    /**
     * Every pause, whether from a tap, the lifecycle or a caller, reports to the listener, which
     * can then read getProgress and store the position.
     */
    public void pause() {
        videoView.pause();
        if (listener != null) {
            listener.onPlaybackPosition(this);
        }
    }

    /** Moves playback to the given position in milliseconds. */
    public void setProgress(int progress) {
        videoView.seekTo(progress);
    }

    /** The playback position in milliseconds. */
    public int getProgress() {
        return videoView.getCurrentPosition();
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // The listener hears of preparation before auto play starts, so it can seek with
        // setProgress first.
        if (listener != null) {
            listener.onPlayerPrepared(this);
        }
        if (autoPlay) {
            start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        if (listener != null) {
            listener.onPlayerEnded(this);
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Pausing only while playing avoids reporting a position when nothing was playing; on
        // destroy the player is released and the observer removed, so the lifecycle keeps no
        // reference to this view.
        if (event == Lifecycle.Event.ON_PAUSE && videoView.isPlaying()) {
            pause();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            videoView.stopPlayback();
            source.getLifecycle().removeObserver(this);
        }
    }

    public interface Listener {

        void onPlayerEnded(PlayerView view);

        void onPlayerBack(PlayerView view);

        void onPlayerPrepared(PlayerView view);

        void onPlaybackPosition(PlayerView view);
    }
}
