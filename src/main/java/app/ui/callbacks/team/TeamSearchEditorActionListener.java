/*
 * Forwards every editor action from a TextView, with the action ID and key event unchanged, to
 * TeamSearchActivity.onEditorAction.
 */
package app.ui.callbacks.team;

import android.view.KeyEvent;
import android.widget.TextView;

import com.garlazo.kgc.ui.activity.team.TeamSearchActivity;

public final class TeamSearchEditorActionListener implements TextView.OnEditorActionListener {

    public final TeamSearchActivity activity;

    public TeamSearchEditorActionListener(TeamSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        activity.onEditorAction(textView, actionId, keyEvent);
        // Always reports the action as handled, whatever the activity did, so the TextView does
        // not run its default action handling.
        return true;
    }
}
