/*
 * Shows a centred 40dp LoadingView over the video player only while the play state is preparing or
 * buffering. The player's controller calls onPlayStateChanged on each state change: entering
 * either state shows the view and starts the spinner, and any other state stops the spinner and
 * hides the view. The other callbacks are left empty.
 */
package lib.app.core.widget.player;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.garlazo.kgc.widget.LoadingView;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * The player's loading component: a spinner in the middle of the video while it prepares or
 * buffers, hidden in every other state.
 */
public class LoadingComponent extends FrameLayout implements IControlComponent {

    private final LoadingView loadingView;

    public LoadingComponent(@NonNull Context context) {
        super(context);
        loadingView = new LoadingView(context);
        // 40dp is converted to pixels with the screen density, so on a density of 3.0 the spinner
        // is 120 by 120 px.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        addView(loadingView, new LayoutParams(size, size, Gravity.CENTER));
        // The view stays hidden until the first preparing or buffering state arrives.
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
        // Any other state, such as playing, paused, idle or error, takes the else branch.
        if (playState == VideoView.STATE_PREPARING || playState == VideoView.STATE_BUFFERING) {
            setVisibility(VISIBLE);
            loadingView.start();
        } else {
            // Stopping comes before hiding, mirroring the show-then-start order above, so start
            // and stop stay paired with visibility.
            loadingView.stop();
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
