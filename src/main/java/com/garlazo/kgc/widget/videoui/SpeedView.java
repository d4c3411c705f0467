/*
 * Adds a speed button to the bottom right of the player controls. Each tap advances index through
 * SPEEDS, wrapping to the start, passes the new speed to the player through the ControlWrapper
 * received in attach, and relabels the button. The button becomes visible only when the controls
 * show while the player is playing. It hides on idle, error, completion or lock.
 */
package com.garlazo.kgc.widget.videoui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * The player's playback speed button: shown with the controls while a video plays; each tap
 * moves to the next speed (1.0x, 1.25x, 1.5x, 2.0x, back to 0.75x) and sets it on the player.
 */
public class SpeedView extends FrameLayout implements IControlComponent {

    private static final float[] SPEEDS = {0.75f, 1.0f, 1.25f, 1.5f, 2.0f};

    private final TextView speedView;
    private ControlWrapper controlWrapper;
    /**
     * Starts at SPEEDS[1], which is 1.0f, so the first label reads normal speed before any tap.
     */
    private int index = 1;

    public SpeedView(@NonNull Context context) {
        super(context);
        speedView = new TextView(context);
        speedView.setTextColor(Color.WHITE);
        speedView.setText(label(SPEEDS[index]));
        speedView.setOnClickListener(v -> {
            // Wraps with modulo; from index 4 (2.0x), (4 + 1) % 5 = 0 selects 0.75x.
            index = (index + 1) % SPEEDS.length;
            // A tap before attach still moves the index and the label, but no speed reaches the
            // player.
            if (controlWrapper != null) {
                controlWrapper.setSpeed(SPEEDS[index]);
            }
            speedView.setText(label(SPEEDS[index]));
        });
        addView(speedView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
        setVisibility(GONE);
    }

    private static String label(float speed) {
        // Plain float-to-string concatenation: 1.0f gives "1.0x" and 0.75f gives "0.75x".
        return speed + "x";
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        this.controlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        // Before attach, playing counts as false, so the button stays hidden.
        boolean playing = controlWrapper != null && controlWrapper.isPlaying();
        setVisibility(isVisible && playing ? VISIBLE : GONE);
    }

    @Override
    public void onPlayStateChanged(int playState) {
        if (playState == VideoView.STATE_IDLE || playState == VideoView.STATE_ERROR
                || playState == VideoView.STATE_PLAYBACK_COMPLETED) {
            setVisibility(GONE);
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
        if (isLocked) {
            setVisibility(GONE);
        }
    }
}
