/*
 * Passes every touch on the attached view to the delayed live activity's onChatTouch handler.
 */
package app.college.callback;

import android.view.MotionEvent;
import android.view.View;

import com.garlazo.kgc.ui.activity.college.DelayedLiveActivity;

public final class DelayedLiveTouchListener implements View.OnTouchListener {
    public final DelayedLiveActivity activity;

    public DelayedLiveTouchListener(DelayedLiveActivity delayedLiveActivity) {
        this.activity = delayedLiveActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.activity.onChatTouch(view, motionEvent);
        // Returning false keeps the event unconsumed, so the view's normal touch behavior still
        // runs.
        return false;
    }
}
