/*
 * Forwards each touch on the attached view to the common live activity's onInputTouch.
 */
package app.college.callback;

import android.view.MotionEvent;
import android.view.View;

import com.garlazo.kgc.ui.activity.college.CommonLiveActivity;

public final class CommonLiveTouchListener implements View.OnTouchListener {
    public final CommonLiveActivity activity;

    public CommonLiveTouchListener(CommonLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.activity.onInputTouch(view, motionEvent);
        // Returning false leaves the event unconsumed, so the view still runs its own touch
        // handling after the activity sees it.
        return false;
    }
}
