/*
 * Covers the video with a black panel and a white message when the play state becomes error, and
 * hides it in any other state. The controller hands in its ControlWrapper through attach. A tap on
 * the panel hides it and asks that wrapper to replay, so a tap before attach does nothing.
 */
package module.app.main.widget.player;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * Shows over the post's video when playback fails; a tap plays it again.
 */
public class StatusComponent extends FrameLayout implements IControlComponent, View.OnClickListener {

    /**
     * This stays null until attach is called, and onClick checks it before use.
     */
    @Nullable
    private ControlWrapper controlWrapper;

    public StatusComponent(@NonNull Context context) {
        super(context);
        TextView message = new TextView(context);
        message.setText("视频加载失败，点击重试");
        message.setTextColor(Color.WHITE);
        addView(message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The opaque black background makes the panel hide the video frame beneath it, not just
        // overlay text on it.
        setBackgroundColor(Color.BLACK);
        // The whole panel is the click target, not only the message text.
        setOnClickListener(this);
        setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {
        if (controlWrapper != null) {
            // The panel is hidden before replay is requested. If playback fails again, the next
            // error state shows it once more through onPlayStateChanged.
            setVisibility(GONE);
            controlWrapper.replay(false);
        }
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
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Only STATE_ERROR shows the panel, so a replay that reaches preparing hides it even
        // without a tap.
        setVisibility(playState == VideoView.STATE_ERROR ? VISIBLE : GONE);
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
