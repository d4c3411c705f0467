/*
 * Dialog callback for one TeamSettingActivity. Confirming calls its confirmQuit with the dialog,
 * and onSelect falls back to the interface's default body in DefaultImpls. It holds no state
 * beyond the activity reference.
 */
package app.ui.callbacks.team;

import com.garlazo.kgc.ui.activity.team.TeamSettingActivity;

import com.garlazo.kgc.ui.dialog.MessageDialog;
import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback.DefaultImpls;
import com.hjq.base.BaseDialog;

/**
 * Per-instance callback for quit-team dialog in TeamSettingActivity.
 */
public final class TeamSettingCallback implements MessageDialog.VipRequestCallback {

    public final TeamSettingActivity activity;

    public TeamSettingCallback(final TeamSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(BaseDialog dialog) {
        DefaultImpls.onSelect(this, dialog);
    }

    @Override
    public final void onConfirm(BaseDialog dialog) {
        activity.confirmQuit(dialog);
    }
}
