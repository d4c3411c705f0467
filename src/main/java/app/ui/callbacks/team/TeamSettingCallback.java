package app.ui.callbacks.team;

import com.garlazo.kgc.ui.activity.team.TeamSettingActivity;

import com.garlazo.kgc.ui.dialog.MessageDialog;
import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback.DefaultImpls;
import g.m.b.f_2;

/**
 * Per-instance callback for quit-team dialog in TeamSettingActivity.
 */
public final class TeamSettingCallback implements MessageDialog.VipRequestCallback {

    public final TeamSettingActivity activity;

    public TeamSettingCallback(final TeamSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(f_2 dialog) {
        // Uses the shared default for selection; only confirm differs from the disband callback.
        DefaultImpls.onSelect(this, dialog);
    }

    @Override
    public final void onConfirm(f_2 dialog) {
        // Confirms leaving the team; the disband dialog uses TeamSettingCallbackAlt instead.
        activity.confirmQuit(dialog);
    }
}
