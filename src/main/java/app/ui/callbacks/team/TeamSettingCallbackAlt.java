/*
 * Dialog callback for one TeamSettingActivity. Confirming calls confirmDissolve with the dialog,
 * unlike TeamSettingCallback, which calls confirmQuit. onSelect falls back to the interface's
 * default body in DefaultImpls.
 */
package app.ui.callbacks.team;

import com.garlazo.kgc.ui.activity.team.TeamSettingActivity;

import com.garlazo.kgc.ui.dialog.MessageDialog;
import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback.DefaultImpls;
import com.hjq.base.BaseDialog;

/**
 * Per-instance callback for disband-team dialog in TeamSettingActivity.
 */
public final class TeamSettingCallbackAlt implements MessageDialog.VipRequestCallback {

    public final TeamSettingActivity activity;

    public TeamSettingCallbackAlt(final TeamSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(BaseDialog dialog) {
        DefaultImpls.onSelect(this, dialog);
    }

    @Override
    public final void onConfirm(BaseDialog dialog) {
        activity.confirmDissolve(dialog);
    }
}
