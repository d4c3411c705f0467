/*
 * Forwards each touch on the attached view to the tutor live activity's onChatTouch.
 */
package app.college.callback;

import android.view.MotionEvent;
import android.view.View;

import com.garlazo.kgc.ui.activity.college.TutorLiveActivity;

public final class TutorLiveTouchListener implements View.OnTouchListener {
    public final TutorLiveActivity activity;

    public TutorLiveTouchListener(TutorLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.activity.onChatTouch(view, motionEvent);
        // Returning false leaves the event unconsumed, so the view still handles it normally.
        return false;
    }
}
