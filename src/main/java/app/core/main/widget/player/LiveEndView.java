package app.core.main.widget.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlazo.kgc.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * The end of a replayed live: shown when playback completes, with a button that plays it again. While it
 * shows, the screen is told to hide its chat and its barrage, and to bring them back when playing resumes.
 */
public class LiveEndView extends FrameLayout implements IControlComponent {

    public interface OnVisibilityListener {
        void onHideChat(boolean visibility);

        void onShowBarrage(boolean visibility);
    }

    private ControlWrapper controlWrapper;
    @Nullable
    private OnVisibilityListener visibilityListener;

    public LiveEndView(@NonNull Context context) {
        this(context, null);
    }

    public LiveEndView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.dkplayer_layout_end_view, this, true);
        findViewById(R.id.tv_live_end_replay).setOnClickListener(v -> {
            if (controlWrapper != null) {
                controlWrapper.replay(true);
            }
        });
        // Taps on the notice stay here instead of toggling the controller below it.
        setClickable(true);
    }

    public void setOnVisibilityListener(@Nullable OnVisibilityListener listener) {
        visibilityListener = listener;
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
        boolean ended = playState == VideoView.STATE_PLAYBACK_COMPLETED;
        boolean wasShown = getVisibility() == VISIBLE;
        if (ended) {
            setVisibility(VISIBLE);
            bringToFront();
        } else {
            setVisibility(GONE);
        }
        if (visibilityListener != null && ended != wasShown) {
            visibilityListener.onHideChat(ended);
            visibilityListener.onShowBarrage(!ended);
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
    }
}
