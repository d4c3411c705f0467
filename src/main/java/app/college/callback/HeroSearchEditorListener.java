/*
 * Sends editor actions from a text field to the hero search activity's handleEditorAction.
 */
package app.college.callback;

import android.view.KeyEvent;
import android.widget.TextView;

import com.garlazo.kgc.ui.activity.college.HeroSearchActivity;

public final class HeroSearchEditorListener implements TextView.OnEditorActionListener {
    public final HeroSearchActivity activity;

    public HeroSearchEditorListener(HeroSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        this.activity.handleEditorAction(textView, i, keyEvent);
        // Returning true for every action id marks the action as consumed, so the platform's
        // default response to it does not run.
        return true;
    }
}
