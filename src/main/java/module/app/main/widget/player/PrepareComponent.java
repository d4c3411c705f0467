/*
 * Centres a platform ProgressBar over the video player and shows it only while the play state is
 * preparing or buffering. Every other state the controller reports hides it. Unlike the spinner
 * component, it has nothing to start or stop, so visibility alone switches it.
 */
package module.app.main.widget.player;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * The spinner over the post's video while it prepares or buffers; hidden once it plays.
 */
public class PrepareComponent extends FrameLayout implements IControlComponent {

    private final ProgressBar loading;

    public PrepareComponent(@NonNull Context context) {
        super(context);
        loading = new ProgressBar(context);
        // WRAP_CONTENT leaves the bar at its own default size, and the CENTER gravity places it in
        // the middle of the frame.
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The bar stays hidden until a preparing or buffering state arrives.
        setVisibility(GONE);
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
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Playing, paused, idle and error all make waiting false, so the bar is hidden in each of
        // them.
        boolean waiting = playState == VideoView.STATE_PREPARING || playState == VideoView.STATE_BUFFERING;
        setVisibility(waiting ? VISIBLE : GONE);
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
