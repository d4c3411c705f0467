package app.core.main.widget.player;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlazo.kgc.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;

/**
 * The title bar of a live room's player: back button and title, shown with the controller. It tells
 * the screen when the player goes full screen, so the screen can hide its bottom bar.
 */
public class LiveTitleView extends FrameLayout implements IControlComponent {

    /** Told true when the player goes full screen, false when it comes back. */
    public interface OnBottomVisibilityListener {
        void onBottomVisibility(boolean isFullScreen);
    }

    /** Told true when the player goes full screen (landscape), false when it comes back. */
    public interface OnLandscapeListener {
        void onLandscape(boolean isLandscape);
    }

    private ControlWrapper controlWrapper;
    private final TextView titleView;
    @Nullable
    private OnBottomVisibilityListener bottomVisibilityListener;
    @Nullable
    private OnLandscapeListener landscapeListener;

    public LiveTitleView(@NonNull Context context) {
        this(context, null);
    }

    public LiveTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.dkplayer_layout_live_title_view, this, true);
        titleView = findViewById(R.id.tv_live_player_title);
        ImageView backView = findViewById(R.id.iv_live_player_back);
        backView.setOnClickListener(v -> {
            Activity activity = PlayerUtils.scanForActivity(getContext());
            if (activity == null) {
                return;
            }
            // In full screen the back button leaves full screen, otherwise it leaves the room.
            if (controlWrapper != null && controlWrapper.isFullScreen()) {
                controlWrapper.toggleFullScreen(activity);
            } else {
                activity.finish();
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setBottomVisibilityListener(@Nullable OnBottomVisibilityListener listener) {
        bottomVisibilityListener = listener;
    }

    public void setOnLandscapeListener(@Nullable OnLandscapeListener listener) {
        landscapeListener = listener;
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
        setVisibility(isVisible ? VISIBLE : GONE);
        if (anim != null) {
            startAnimation(anim);
        }
    }

    @Override
    public void onPlayStateChanged(int playState) {
        if (playState == VideoView.STATE_IDLE || playState == VideoView.STATE_ERROR) {
            setVisibility(GONE);
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        if (bottomVisibilityListener != null) {
            bottomVisibilityListener.onBottomVisibility(playerState == VideoView.PLAYER_FULL_SCREEN);
        }
        if (landscapeListener != null) {
            landscapeListener.onLandscape(playerState == VideoView.PLAYER_FULL_SCREEN);
        }
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
        setVisibility(isLocked ? GONE : VISIBLE);
    }
}
