/*
 * Inflates a control bar for a recording and keeps it in sync with the player through the
 * ControlWrapper from attach. Play state changes set the play button's selected state and start
 * progress updates, which arrive through setProgress and move the seek bar and time labels. While
 * the user drags, onStartTrackingTouch stops progress updates and the fade-out, onProgressChanged
 * previews the target time, and onStopTrackingTouch seeks and restarts both. The bar follows the
 * controller's show and hide, and is hidden and reset on idle or completion.
 */
package core.app.main.widget.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlazo.kgc.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;

/** The control bar of a live recording: play/pause, the position with a seek bar, and the length. */
public class ReplayView extends FrameLayout implements IControlComponent, SeekBar.OnSeekBarChangeListener {

    private ControlWrapper controlWrapper;
    private final ImageView playView;
    private final SeekBar seekBar;
    private final TextView positionView;
    private final TextView durationView;
    /**
     * True from onStartTrackingTouch to onStopTrackingTouch; it stops setProgress from moving the
     * thumb under the user's finger.
     */
    private boolean dragging;

    public ReplayView(@NonNull Context context) {
        this(context, null);
    }

    public ReplayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.dkplayer_layout_replay_view, this, true);
        playView = findViewById(R.id.iv_replay_play);
        seekBar = findViewById(R.id.sb_replay_progress);
        positionView = findViewById(R.id.tv_replay_position);
        durationView = findViewById(R.id.tv_replay_duration);
        playView.setOnClickListener(v -> {
            if (controlWrapper != null) {
                controlWrapper.togglePlay();
            }
        });
        seekBar.setOnSeekBarChangeListener(this);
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
        // anim may be null, and the bar then shows or hides without animation.
        setVisibility(isVisible ? VISIBLE : GONE);
        if (anim != null) {
            startAnimation(anim);
        }
    }

    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            case VideoView.STATE_IDLE:
            case VideoView.STATE_PLAYBACK_COMPLETED:
                setVisibility(GONE);
                // Resets the thumb so the next playback does not start from the old position.
                seekBar.setProgress(0);
                break;
            case VideoView.STATE_PLAYING:
                playView.setSelected(true);
                if (controlWrapper != null) {
                    // Starts the progress updates that reach this view through setProgress.
                    controlWrapper.startProgress();
                }
                break;
            case VideoView.STATE_PAUSED:
                playView.setSelected(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
        if (dragging) {
            return;
        }
        // Skips the seek bar when duration is 0 or less, which would divide by zero. For example,
        // position 30000 of duration 120000 with max 1000 gives 250. The labels are still updated.
        if (duration > 0) {
            seekBar.setProgress((int) (position * 1.0 / duration * seekBar.getMax()));
        }
        durationView.setText(PlayerUtils.stringForTime(duration));
        positionView.setText(PlayerUtils.stringForTime(position));
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (fromUser && controlWrapper != null) {
            // Turns the thumb into a time for the label only, without seeking; for example,
            // progress 250 of max 1000 on a duration of 120000 ms gives 30000.
            long position = controlWrapper.getDuration() * progress / bar.getMax();
            positionView.setText(PlayerUtils.stringForTime((int) position));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        // Stops updates and the fade-out so that neither the thumb jumps nor the controls hide
        // during the drag.
        dragging = true;
        if (controlWrapper != null) {
            controlWrapper.stopProgress();
            controlWrapper.stopFadeOut();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        // Cleared before seeking so the next setProgress moves the thumb again.
        dragging = false;
        if (controlWrapper != null) {
            // Seeks with the same duration × progress / max formula that onProgressChanged
            // previewed, then resumes updates and the fade-out.
            controlWrapper.seekTo(controlWrapper.getDuration() * bar.getProgress() / bar.getMax());
            controlWrapper.startProgress();
            controlWrapper.startFadeOut();
        }
    }
}
