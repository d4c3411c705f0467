/*
 * Adds a single lock button to the player's controller and keeps it visible only in full screen.
 * The controller reaches it through attach, then calls its visibility, player-state and lock-state
 * hooks. A tap asks the ControlWrapper to toggle the lock, and the resulting onLockStateChanged
 * call sets the button's selected look. The fullScreen flag, updated from player-state changes,
 * gates every show.
 */
package app.common.core.widget.player;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.garlazo.kgc.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * The player's screen lock: in full screen a lock button on the left edge; a tap locks the
 * controls (gestures and the other components stay hidden) and a second tap unlocks them.
 */
public class LockView extends FrameLayout implements IControlComponent {

    private final ImageView lockButton;
    private ControlWrapper controlWrapper;
    private boolean fullScreen;

    public LockView(@NonNull Context context) {
        super(context);
        lockButton = new ImageView(context);
        lockButton.setImageResource(R.drawable.dkplayer_selector_lock_button);
        // 40 dp converted to pixels and truncated: at density 3.0 the button is 120 by 120 px.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        addView(lockButton, new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        lockButton.setOnClickListener(v -> {
            // Taps before attach do nothing.
            if (controlWrapper != null) {
                controlWrapper.toggleLockState();
            }
        });
        setVisibility(GONE);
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
        // Shown while the controller shows, and kept on screen while locked so the lock can be
        // undone. For example, full screen with controls hidden gives VISIBLE when locked and GONE
        // when unlocked.
        setVisibility(fullScreen && (isVisible || lockButton.isSelected()) ? VISIBLE : GONE);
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
        lockButton.setSelected(isLocked);
        setVisibility(fullScreen ? VISIBLE : GONE);
    }
}
