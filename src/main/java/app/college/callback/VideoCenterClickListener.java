/*
 * Listens for clicks on the video center screen and opens the hero search screen.
 */
package app.college.callback;

import android.view.View;

import com.garlazo.kgc.ui.activity.college.HeroSearchActivity;
import com.garlazo.kgc.ui.activity.college.VideoCenterActivity;

public final class VideoCenterClickListener implements View.OnClickListener {
    public final VideoCenterActivity activity;

    public VideoCenterClickListener(VideoCenterActivity videoCenterActivity) {
        this.activity = videoCenterActivity;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is ignored, so any view this listener is attached to triggers the same
        // search launch.
        this.activity.startActivity(HeroSearchActivity.class);
    }
}
