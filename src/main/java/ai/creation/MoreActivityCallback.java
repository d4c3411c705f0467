/*
 * Adapts a MoreActivity to the VIP-request dialog callback: showing the dialog falls back to the
 * interface's default behavior, and confirming it calls MoreActivity.logout with the activity and
 * the dialog.
 */
package ai.creation;

import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback.DefaultImpls;
import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback;
import com.garlazo.kgc.common.ai.MoreActivity;

public final class MoreActivityCallback implements VipRequestCallback {
    public final MoreActivity activity;

    public MoreActivityCallback(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow(com.hjq.base.BaseDialog baseDialog) {
        DefaultImpls.onShow(this, baseDialog);
    }

    @Override
    public final void onConfirm(com.hjq.base.BaseDialog baseDialog) {
        MoreActivity.logout(activity, baseDialog);
    }
}
