/*
 * Overlays a completion notice on the player and offers to replay. onPlayStateChanged shows it
 * only for STATE_PLAYBACK_COMPLETED and hides it on every other state, so the state change that
 * follows a replay clears it. The replay button acts through the ControlWrapper received in
 * attach.
 */
package core.app.main.widget.player;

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

/** The end of a live recording: shown when playback completes, with a button that plays it again. */
public class EndView extends FrameLayout implements IControlComponent {

    /**
     * Null until attach; a tap on the replay button before then does nothing.
     */
    private ControlWrapper controlWrapper;

    public EndView(@NonNull Context context) {
        this(context, null);
    }

    public EndView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Starts hidden, because the notice belongs only to the completed state.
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

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        this.controlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Visibility follows play state alone, not the controller's show and hide, so the notice stays
     * up while the controls fade.
     */
    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        if (playState == VideoView.STATE_PLAYBACK_COMPLETED) {
            setVisibility(VISIBLE);
            // Raises the view above its siblings in the same parent, so the notice is drawn over
            // the other components and gets taps first.
            bringToFront();
        } else {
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
    }
}
