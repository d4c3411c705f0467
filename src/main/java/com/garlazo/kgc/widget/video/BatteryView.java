/*
 * Shows the current time and the battery percentage in the top right corner of the player, only
 * while it is in full screen and its controls are visible. A battery broadcast receiver,
 * registered while the view is attached, keeps batteryLevel current and refreshes the text.
 * onPlayerStateChanged records whether the player is full screen, and onVisibilityChanged reads
 * that flag, so the line appears only if the player state was reported before the controls show.
 * Leaving full screen or locking the controls hides it.
 */
package com.garlazo.kgc.widget.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * The player's clock and battery line: in full screen, while the controls show, the top right
 * corner reads the system time and the battery level.
 */
public class BatteryView extends FrameLayout implements IControlComponent {

    private final TextView statusView;
    /**
     * -1 means the level is unknown; updateText then shows the time alone.
     */
    private int batteryLevel = -1;
    private boolean fullScreen;

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Converts the raw level to a percent; for example, level 45 with scale 50 gives 90. A
            // negative level or a non-positive scale yields -1, which also avoids dividing by
            // zero.
            batteryLevel = level < 0 || scale <= 0 ? -1 : level * 100 / scale;
            updateText();
        }
    };

    public BatteryView(@NonNull Context context) {
        super(context);
        statusView = new TextView(context);
        statusView.setTextColor(Color.WHITE);
        addView(statusView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
        setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // ACTION_BATTERY_CHANGED is sticky, so registerReceiver returns the last broadcast;
        // feeding it to the receiver fills in the level before any new broadcast arrives.
        Intent sticky = getContext().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (sticky != null) {
            batteryReceiver.onReceive(getContext(), sticky);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Balances the registration in onAttachedToWindow. Without it, the receiver would stay
        // registered on the context after the view is gone.
        getContext().unregisterReceiver(batteryReceiver);
    }

    private void updateText() {
        // The time is read fresh on each call, but calls come only from battery broadcasts and
        // from the controls showing, so the text is not a running clock.
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        statusView.setText(batteryLevel < 0 ? time : time + "  " + batteryLevel + "%");
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        if (isVisible && fullScreen) {
            updateText();
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void onPlayStateChanged(int playState) {
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        fullScreen = playerState == VideoView.PLAYER_FULL_SCREEN;
        if (!fullScreen) {
            setVisibility(GONE);
        }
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
