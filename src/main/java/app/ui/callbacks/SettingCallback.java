/*
 * Dialog callback tied to one SettingActivity. Confirming calls the static SettingActivity.logout
 * with that activity and the dialog. onSelect falls back to the interface's default body in
 * DefaultImpls, so this class adds nothing there.
 */
package app.ui.callbacks;

import com.garlazo.kgc.ui.activity.SettingActivity;

import com.garlazo.kgc.ui.dialog.MessageDialog;
import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback.DefaultImpls;
import com.hjq.base.BaseDialog;

/**
 * Per-instance callback for SettingActivity's logout dialog.
 */
public final class SettingCallback implements MessageDialog.VipRequestCallback {

    public final SettingActivity activity;

    public SettingCallback(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(BaseDialog dialog) {
        DefaultImpls.onSelect(this, dialog);
    }

    @Override
    public final void onConfirm(BaseDialog dialog) {
        SettingActivity.logout(activity, dialog);
    }
}
