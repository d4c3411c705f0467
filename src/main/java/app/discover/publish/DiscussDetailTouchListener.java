/*
 * Touch listener that lets the discussion detail screen hide its input whenever a touch reaches
 * the view.
 */
package app.discover.publish;

import android.view.MotionEvent;
import android.view.View;

import com.garlazo.kgc.ui.activity.discover.DiscussDetailActivity;

public final class DiscussDetailTouchListener implements View.OnTouchListener {

    public final DiscussDetailActivity activity;

    public DiscussDetailTouchListener(DiscussDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        activity.hideInputOnTouch(view, motionEvent);
        // Returning false leaves the event unconsumed, so the touched view still handles it as
        // usual.
        return false;
    }

}
